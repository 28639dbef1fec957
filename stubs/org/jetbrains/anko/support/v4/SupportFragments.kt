// Stand-in for Anko (org.jetbrains.anko.support.v4, Fragment helpers), which no registry here serves (see README.md).
package org.jetbrains.anko.support.v4

import android.content.DialogInterface
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert as contextAlert
import org.jetbrains.anko.toast as contextToast
import org.jetbrains.anko.longToast as contextLongToast

fun Fragment.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    requireActivity().contextAlert(init)

fun Fragment.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = requireActivity().contextAlert(message, title, init)

fun Fragment.toast(message: Int): Toast = requireActivity().contextToast(message)

fun Fragment.toast(message: CharSequence): Toast = requireActivity().contextToast(message)

fun Fragment.longToast(message: Int): Toast = requireActivity().contextLongToast(message)

fun Fragment.longToast(message: CharSequence): Toast = requireActivity().contextLongToast(message)

/** Runs [f] on the main thread through the fragment's activity; nothing when it has none. */
inline fun Fragment.runOnUiThread(crossinline f: () -> Unit) {
    activity?.runOnUiThread { f() }
}
