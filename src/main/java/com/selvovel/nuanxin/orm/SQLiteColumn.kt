/*
 * One column of a table definition, joined as name, type and constraints.
 */
package com.selvovel.nuanxin.orm

data class SQLiteColumn(val name: String, val type: String, val constraints: String)
