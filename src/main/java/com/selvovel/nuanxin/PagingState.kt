/*
 * Holds the current page number and an in-flight loading flag beside a scrollable state.
 */
package com.selvovel.nuanxin

open class PagingState<T>(
    internal var page: Int = 0,
    internal var loading: Boolean = false,
    internal val scrollableState: T
) {
    fun completeLoadMore(pageNew: Int, sizeNew: Int) {
        loading = false
        // An empty result leaves page unchanged; for example, page 3 stays 3 when loading page 4
        // returns 0 items.
        if (sizeNew > 0) page = pageNew
    }
}
