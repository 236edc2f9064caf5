/*
 * Delegates to the activity's pullLatestTvNews method, passing no arguments and returning nothing.
 */
package com.selvovel.nuanxin.components

class PullLatestTvNews(private val activity: MainActivity): () -> Unit {
    
    override fun invoke() {
        activity.pullLatestTvNews();
    }
}
