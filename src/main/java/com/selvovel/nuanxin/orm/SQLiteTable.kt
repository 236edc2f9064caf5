/*
 * Describes a table: create() joins each column's name, type and constraints with the table-level
 * constraints into one CREATE TABLE IF NOT EXISTS statement.
 */
package com.selvovel.nuanxin.orm

import androidx.compose.ui.util.fastJoinToString

interface SQLiteTable {
    fun name(): String
    fun columns(): List<SQLiteColumn>
    fun constraints(): String? = null
    fun create(): String = "CREATE TABLE IF NOT EXISTS " + name() + "(" +
            columns().map { it.name + " " + it.type + " " + it.constraints }.fastJoinToString(",") +
            (constraints()?.let { ",$it" } ?: "") + ");"
}
