// Stand-in for splitties-toast (splitties.toast), which no registry here serves (see README.md).
package splitties.toast

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows a short toast with [msg]. */
fun Context.toast(msg: CharSequence) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

/**
 * These call Toast.makeText directly, while splitties wraps the context so that toasts don't crash
 * on API 25.
 */
fun Context.toast(msgResId: Int) = Toast.makeText(this, msgResId, Toast.LENGTH_SHORT).show()

fun Context.longToast(msg: CharSequence) = Toast.makeText(this, msg, Toast.LENGTH_LONG).show()

fun Context.longToast(msgResId: Int) = Toast.makeText(this, msgResId, Toast.LENGTH_LONG).show()

fun Fragment.toast(msg: CharSequence) = requireContext().toast(msg)

fun Fragment.toast(msgResId: Int) = requireContext().toast(msgResId)

fun Fragment.longToast(msg: CharSequence) = requireContext().longToast(msg)

fun Fragment.longToast(msgResId: Int) = requireContext().longToast(msgResId)

fun View.toast(msg: CharSequence) = context.toast(msg)

fun View.toast(msgResId: Int) = context.toast(msgResId)
