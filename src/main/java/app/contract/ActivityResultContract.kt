/*
 * Abstract contract mapping an input to a launch Intent and a result code plus Intent to an
 * output; getSynchronousResult defaults to null.
 */
package app.contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I : Any?, O : Any?> {

    abstract fun createIntent(context: Context, input: I): Intent

    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class SynchronousResult<T : Any?>(val value: T)
}
