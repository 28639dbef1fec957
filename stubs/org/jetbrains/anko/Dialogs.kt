// Stand-in for Anko (org.jetbrains.anko, anko-commons), which no registry here serves (see README.md).
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewManager

/** Thrown when a write-only property is read. */
class AnkoException(message: String = "") : RuntimeException(message)

internal const val NO_GETTER = "Property does not have a getter"

internal fun noGetter(): Nothing = throw AnkoException(NO_GETTER)

/** Builds a dialog with a title, message, custom view and buttons; [show] builds and shows it. */
interface AlertBuilder<out D : DialogInterface> {
    // Anko's AlertBuilder also has icon, custom title and item-list members; this stub's
    // AlertBuilder has none of them, so code that calls them does not build against it.
    val ctx: Context

    var title: CharSequence
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get
    var titleResource: Int
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get
    var message: CharSequence
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get
    var messageResource: Int
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get
    var customView: View
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get
    var isCancelable: Boolean
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get

    fun onCancelled(handler: (dialog: DialogInterface) -> Unit)

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun neutralPressed(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun neutralPressed(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun build(): D
    fun show(): D
}

/** The AlertBuilder over the platform's AlertDialog. */
class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    override var title: CharSequence
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
        set(value) { builder.setTitle(value) }
    override var titleResource: Int
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
        set(value) { builder.setTitle(value) }
    override var message: CharSequence
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
        set(value) { builder.setMessage(value) }
    override var messageResource: Int
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
        set(value) { builder.setMessage(value) }
    override var customView: View
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
        set(value) { builder.setView(value) }
    override var isCancelable: Boolean
        @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
        set(value) { builder.setCancelable(value) }

    override fun onCancelled(handler: (DialogInterface) -> Unit) {
        builder.setOnCancelListener(handler)
    }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun neutralPressed(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNeutralButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun neutralPressed(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNeutralButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun build(): AlertDialog = builder.create()

    override fun show(): AlertDialog = builder.show()
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply { init() }

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = AndroidAlertBuilder(this).apply {
    if (title != null) this.title = title
    this.message = message
    if (init != null) init()
}

fun Context.alert(
    message: Int,
    title: Int? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = AndroidAlertBuilder(this).apply {
    if (title != null) titleResource = title
    messageResource = message
    if (init != null) init()
}

/** Builds the dialog's custom view with the view DSL; the first view made becomes the dialog's. */
inline fun AlertBuilder<*>.customView(dsl: ViewManager.() -> Unit) {
    // Anko builds this view with Context.UI, whose context throws once a second top view is added;
    // this reusable context instead lets each later top view replace the earlier one, so the last
    // view made becomes the dialog's.
    val context = AnkoContext.createReusable(ctx)
    context.dsl()
    customView = context.view
}

fun AlertBuilder<*>.okButton(handler: (dialog: DialogInterface) -> Unit) =
    positiveButton(android.R.string.ok, handler)

fun AlertBuilder<*>.cancelButton(handler: (dialog: DialogInterface) -> Unit) =
    negativeButton(android.R.string.cancel, handler)

fun AlertBuilder<*>.yesButton(handler: (dialog: DialogInterface) -> Unit) =
    positiveButton(android.R.string.yes, handler)

fun AlertBuilder<*>.noButton(handler: (dialog: DialogInterface) -> Unit) =
    negativeButton(android.R.string.no, handler)
