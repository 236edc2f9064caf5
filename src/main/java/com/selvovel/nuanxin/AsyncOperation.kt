package com.selvovel.nuanxin

import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.components.BaseActivity
import com.selvovel.nuanxin.components.V2Dialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A request that a page runs with a parameter: [call] runs [request] off the main thread (with
 * the page's HUD shown while it runs when [loading] is set), then hands the result and the
 * parameter to [onSuccess] on the main thread.
 *
 * A failure goes to [onError] when it is given, or else is toasted. When [onError] returns a
 * composable taking the retry count (the number of failures in a row before this one), that is
 * shown as a dialog until the next call.
 */
class AsyncOperation<P, R>(
    val activity: BaseActivity,
    private val loading: Boolean = true,
    private val request: suspend (P) -> Result<R>,
    private val onError: ((Throwable) -> Any?)? = null,
    private val onSuccess: ((R, P) -> Unit)? = null,
) {
    private var failures = 0
    private var errorDialog: Int? = null

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.uncheckedCast(): T = this as T

    @Suppress("UNCHECKED_CAST")
    fun call(param: P?): Job = activity.lifecycleScope.launch {
        errorDialog?.let(activity::hideDialog)
        errorDialog = null
        if (loading) activity.showHud()
        val result = try {
            withContext(Dispatchers.IO) { request(param as P) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            if (loading) activity.hideHud()
        }
        result.onSuccess {
            failures = 0
            onSuccess?.invoke(it, param as P)
        }.onFailure { error ->
            val retries = failures++
            if (onError == null) {
                Toaster.show(error.message ?: "发生未知的错误")
            } else {
                // A composable lambda is a Function3 (its parameter, the Composer, the changed
                // flags); a plain handler returns something else and has done its work already.
                // Kotlin's `is` would check the arity a compiled composable lambda reports, hence
                // the plain class check.
                val content = onError.invoke(error)
                if (Function3::class.java.isInstance(content)) {
                    val retry: @Composable (Int) -> Unit = content!!.uncheckedCast()
                    errorDialog = activity.showDialog(V2Dialog(cancelable = false) { retry(retries) })
                }
            }
        }
    }
}
