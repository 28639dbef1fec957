// Stand-in for Anko (org.jetbrains.anko view factories of anko-sdk27), which no registry here serves (see README.md).
package org.jetbrains.anko

import android.content.Context
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton

/** The functions that make the DSL's plain views, as Anko's own factories hold them. */
object `C$$Anko$Factories$Sdk27View` {
    val CHECK_BOX: (Context) -> CheckBox = { ctx -> CheckBox(ctx) }
    val EDIT_TEXT: (Context) -> EditText = { ctx -> EditText(ctx) }
    val IMAGE_VIEW: (Context) -> ImageView = { ctx -> ImageView(ctx) }
    val RADIO_BUTTON: (Context) -> RadioButton = { ctx -> RadioButton(ctx) }
}

/** The functions that make the DSL's layouts. */
object `C$$Anko$Factories$Sdk27ViewGroup` {
    val LINEAR_LAYOUT: (Context) -> _LinearLayout = { ctx -> _LinearLayout(ctx) }
    val RADIO_GROUP: (Context) -> _RadioGroup = { ctx -> _RadioGroup(ctx) }
}
