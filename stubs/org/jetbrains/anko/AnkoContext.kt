// Stand-in for Anko (org.jetbrains.anko, anko-commons), which no registry here serves (see README.md).
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/** A ViewManager that holds the one top view built in it, for dialogs' custom views. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException()
    }

    companion object {
        /** A context whose top view may be built again (each build replaces the previous one). */
        fun createReusable(ctx: Context, setContentView: Boolean = false): AnkoContext<Context> =
            ReusableAnkoContext(ctx, ctx, setContentView)

        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) alreadyHasView()
        myView = view
        if (params != null) view.layoutParams = params
        if (setContentView) (ctx as? android.app.Activity)?.setContentView(view)
    }

    protected open fun alreadyHasView(): Unit =
        throw IllegalStateException("View is already set: $myView")
}

internal class ReusableAnkoContext<T>(ctx: Context, owner: T, setContentView: Boolean) :
    AnkoContextImpl<T>(ctx, owner, setContentView) {
    override fun alreadyHasView() {}
}

/** What the view DSL uses to find a manager's Context and to add a built view to it. */
object AnkoInternals {
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw AnkoException("$manager is the wrong parent")
    }

    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme != 0 && (ctx !is android.view.ContextThemeWrapper || ctx.themeResId != theme))
            android.view.ContextThemeWrapper(ctx, theme) else ctx

    fun <T : View> addView(manager: ViewManager, view: T) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw AnkoException("$manager is the wrong parent")
    }
}

/** Makes a view in the manager's context, runs [init] on it and adds it to the manager. */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = factory(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
