package app.toast

import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 *  **SafeToastContext**
 *
 *  A wrapping [Context] with a safe [WindowManager] that catches
 *  **BadTokenException** when a Toast view is added, instead of crashing.
 *
 */
class SafeToastContext(ctx: Context) : ContextWrapper(ctx) {

    /**
     * Wraps the application context as well, so callers that switch to it still get the guarded
     * window manager and inflater.
     */
    override fun getApplicationContext(): Context {

        return SafeToastContext(baseContext.applicationContext)
    }

    /**
     * Built on the first WINDOW_SERVICE lookup and reused after that; NONE mode skips locking, so
     * that first lookup should happen on a single thread.
     */
    private val windowManager: SafeWindowManager by lazy(LazyThreadSafetyMode.NONE) {

        SafeWindowManager(
            baseContext
                .getSystemService(WINDOW_SERVICE)
                .let { it as WindowManager }
        )
    }

    private val layoutInflater: LayoutInflater by lazy(LazyThreadSafetyMode.NONE) {

        // Cloned into this wrapper so that views it inflates carry this context, whose lookups
        // return the guarded window manager.
        baseContext
            .getSystemService(LAYOUT_INFLATER_SERVICE)
            .let { it as LayoutInflater }
            .cloneInContext(this@SafeToastContext)
    }

    override fun getSystemService(name: String): Any {

        // Only these two service names are replaced; every other name is resolved by the base
        // context.
        return when (name) {

            WINDOW_SERVICE -> windowManager

            LAYOUT_INFLATER_SERVICE -> layoutInflater

            else -> super.getSystemService(name)
        }
    }

    //<editor-fold defaultstate="collapsed" desc="class impl">

    private class SafeWindowManager(private val manager: WindowManager) : WindowManager {

        override fun addView(view: View, params: ViewGroup.LayoutParams) {

            // BadTokenException is logged and dropped, so the view is simply not shown; any other
            // exception still propagates.
            try {

                manager.addView(view, params)

            } catch (e: WindowManager.BadTokenException) {

                Log.e("SafeToast", "Couldn't add Toast to WindowManager", e)
            }
        }

        /**
         * This method and the remaining ones forward to the wrapped manager without catching
         * anything.
         */
        override fun getDefaultDisplay(): Display? {

            return manager.defaultDisplay
        }

        override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {

            manager.updateViewLayout(view, params)
        }

        override fun removeViewImmediate(view: View) {

            manager.removeViewImmediate(view)
        }

        override fun removeView(view: View) {

            manager.removeView(view)
        }
    }
    //</editor-fold>
}
