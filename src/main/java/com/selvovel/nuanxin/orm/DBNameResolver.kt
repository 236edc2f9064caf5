/*
 * Chooses the database file name for the given context.
 */
package com.selvovel.nuanxin.orm

import android.content.Context

interface DBNameResolver {
    fun resolveDBName(context: Context): String
}
