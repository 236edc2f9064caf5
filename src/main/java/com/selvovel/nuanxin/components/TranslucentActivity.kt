package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class TranslucentActivity : BaseActivity(false) {

    companion object {
        fun <T : Behaviour> start(context: Context, clazz: Class<T>, bundle: Bundle? = null) {
            context.startActivity(intent(context, clazz, bundle))
        }

        fun <T : Behaviour> intent(
            context: Context,
            clazz: Class<T>,
            bundle: Bundle? = null
        ): Intent {
            return Intent(context, TranslucentActivity::class.java).apply {
                // Only the class name travels in the intent; onCreate builds the instance by
                // reflection.
                putExtra("behaviour", clazz.name)
                if (bundle != null) {
                    putExtra("arguments", bundle)
                }
            }
        }
    }

    private val behaviourClazz by lazy { intent.getStringExtra("behaviour") }
    private val arguments by lazy { intent.getBundleExtra("arguments") }
    private var behaviour: Behaviour? = null

    /**
     * Throws unless started through intent(), because the behaviour extra is otherwise null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The behaviour class is expected to have a (TranslucentActivity, Bundle?) constructor
        behaviour =
            Class.forName(behaviourClazz!!).getConstructor(this::class.java, Bundle::class.java)
                .newInstance(this, arguments) as Behaviour
        // The behaviour is assigned before the base class onCreate runs.
        super.onCreate(savedInstanceState)
    }

    // No top bar on a translucent page
    @Composable
    override fun TopBar() {

    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // Ignores the given colour and uses black at alpha 0x40, about 25% opaque.
        super.Page(Color(0x40000000))
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        behaviour?.Build()
    }
}
