package com.selvovel.nuanxin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.components.BaseActivity

/**
 * One activity for many simple pages: the Delegate class named in the intent is built with
 * (this activity, arguments) and supplies the page's title, actions and content.
 */
class DelegateActivity : BaseActivity() {
    companion object {
        private const val EXTRA_DELEGATE = "extra_delegate"
        private const val EXTRA_ARGUMENTS = "extra_arguments"

        /**
         * Opens the page of [delegate]; its class needs a (DelegateActivity, Bundle?) constructor.
         */
        fun by(context: Context, delegate: Class<out Delegate>, arguments: Bundle? = null) {
            val intent = Intent(context, DelegateActivity::class.java)
                .putExtra(EXTRA_DELEGATE, delegate.name)
                .putExtra(EXTRA_ARGUMENTS, arguments)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var delegate: Delegate

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate = Class.forName(intent.getStringExtra(EXTRA_DELEGATE)!!)
            .asSubclass(Delegate::class.java)
            .getConstructor(DelegateActivity::class.java, Bundle::class.java)
            .newInstance(this, intent.getBundleExtra(EXTRA_ARGUMENTS))
        super.onCreate(savedInstanceState)
    }

    @Composable
    override fun TopBarTitle() {
        delegate.TopBarTitle()
    }

    @Composable
    override fun TopBarActions() {
        delegate.TopBarActions()
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        delegate.PageContent(paddingValues)
    }
}
