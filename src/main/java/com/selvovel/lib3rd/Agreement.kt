package com.selvovel.lib3rd

/**
 * An agreement the user accepts on the one-tap login page: its title and the page that shows it.
 */
data class Agreement(val name: String, val url: String)
