// Stand-in for Anko (org.jetbrains.anko, anko-sdk27 view DSL), which no registry here serves (see README.md).
package org.jetbrains.anko

import android.content.Context
import android.view.ViewManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

/**
 * Empty here, unlike Anko, whose _LinearLayout adds lparams helpers.
 */
open class _LinearLayout(ctx: Context) : LinearLayout(ctx)

open class _RadioGroup(ctx: Context) : RadioGroup(ctx)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView({ _LinearLayout(it) }, 0, init)

/** A LinearLayout whose orientation is vertical. */
inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

inline fun ViewManager.radioGroup(init: _RadioGroup.() -> Unit = {}): RadioGroup =
    ankoView({ _RadioGroup(it) }, 0, init)

inline fun ViewManager.radioButton(init: RadioButton.() -> Unit = {}): RadioButton =
    ankoView({ RadioButton(it) }, 0, init)

inline fun ViewManager.checkBox(init: CheckBox.() -> Unit = {}): CheckBox =
    ankoView({ CheckBox(it) }, 0, init)

/**
 * Text before init too, the reverse of Anko's order.
 */
inline fun ViewManager.checkBox(text: CharSequence?, init: CheckBox.() -> Unit = {}): CheckBox =
    ankoView({ CheckBox(it) }, 0) { setText(text); init() }

inline fun ViewManager.checkBox(text: Int, init: CheckBox.() -> Unit = {}): CheckBox =
    ankoView({ CheckBox(it) }, 0) { setText(text); init() }

inline fun ViewManager.editText(init: EditText.() -> Unit = {}): EditText =
    ankoView({ EditText(it) }, 0, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView =
    ankoView({ ImageView(it) }, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView =
    ankoView({ TextView(it) }, 0, init)

/**
 * Sets text before init, so init may replace it; Anko runs init first, so this text wins.
 */
inline fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView =
    ankoView({ TextView(it) }, 0) { setText(text); init() }

inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}): TextView =
    ankoView({ TextView(it) }, 0) { setText(text); init() }

inline fun ViewManager.spinner(init: Spinner.() -> Unit = {}): Spinner =
    ankoView({ Spinner(it) }, 0, init)
