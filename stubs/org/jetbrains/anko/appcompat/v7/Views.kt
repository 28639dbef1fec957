// Stand-in for Anko (org.jetbrains.anko.appcompat.v7 view DSL), which no registry here serves (see README.md).
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.LinearLayoutCompat
import org.jetbrains.anko.ankoView

open class _LinearLayoutCompat(ctx: Context) : LinearLayoutCompat(ctx)

inline fun ViewManager.linearLayoutCompat(init: _LinearLayoutCompat.() -> Unit = {}): LinearLayoutCompat =
    ankoView({ _LinearLayoutCompat(it) }, 0, init)

/** The function that makes the DSL's LinearLayoutCompat, as Anko's own factory holds it. */
object `C$$Anko$Factories$AppcompatV7ViewGroup` {
    val LINEAR_LAYOUT_COMPAT: (Context) -> _LinearLayoutCompat = { ctx -> _LinearLayoutCompat(ctx) }
}
