/*
 * When the confirm button is tapped, stores KEY_PERMISSION_APPLIED as true in the default shared
 * preferences and swaps in SplashFragment.
 */
package com.dalvelor.whisper.agreement

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import com.dalvelor.whisper.R
import com.dalvelor.whisper.splash.SplashFragment
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util.showFragmentInManager
import com.dalvelor.whisper.util2.clicks

class PermissionNoticeFragment : BaseFragment(R.layout.fragment_permission_notice) {

    override fun onViewCreated(v: View, s: Bundle?) {
        super.onViewCreated(v, s)

        v.findViewById<Button>(R.id.btnApply)?.clicks(disposables = disposables) {
            // The flag is queued with an asynchronous apply() before the fragment switch.
            PreferenceManager
                .getDefaultSharedPreferences(activity)
                .edit()
                .apply {
                    putBoolean("KEY_PERMISSION_APPLIED", true)
                }
                .apply()
            // Because addToBackStack is false, pressing back does not return to this notice.
            activity
                ?.supportFragmentManager
                ?.showFragmentInManager(SplashFragment(), addToBackStack = false)
        }
    }
}
