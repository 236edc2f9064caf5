/*
 * Holds a private file-level lambda that takes no arguments and does nothing.
 */
package com.selvovel.nuanxin.components

private val DailySigningBody1=
    { }
