/*
 * Shows three consent checkboxes whose states are restored from the default shared preferences, so
 * someone who agreed earlier sees them already ticked. Each policy button publishes a BrowserEvent
 * on the EventBus instead of opening a page itself. The apply button accepts only when all three
 * boxes are checked: it stores all three agreement flags as true and publishes StartPassedEvent.
 * Otherwise it shows a short toast and changes nothing.
 */
package com.dalvelor.whisper.agreement

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import android.widget.Button
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.BrowserEvent
import com.dalvelor.whisper.event.StartPassedEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util2.clicks

class AgreementFragment : BaseFragment(R.layout.fragment_agreement) {

    override fun onViewCreated(v: View, s: Bundle?) {
        super.onViewCreated(v, s)

        // Each box reads the same preference key that the apply handler writes, and a missing key
        // defaults to false, so on first launch all three start unchecked.
        requireView().findViewById<CheckBox>(R.id.checkServiceInfo)?.apply {
            isChecked = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SERVICE_INFO_AGREED", false)
        }
        requireView().findViewById<CheckBox>(R.id.checkPrivatePolicy)?.apply {
            isChecked = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PRIVATE_POLICY_AGREED", false)
        }
        requireView().findViewById<CheckBox>(R.id.checkLocationInfo)?.apply {
            isChecked = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("LOCATION_INFO_AGREED", false)
        }

        // Opening the page is left to whatever subscribes to BrowserEvent; the click subscription
        // is held in disposables so it is released with the fragment.
        requireView().findViewById<TextView>(R.id.btnServiceInfo)?.clicks(disposables = disposables) {
            EventBus.publish(BrowserEvent("http://m.terms.example/policy/2"))
        }
        requireView().findViewById<TextView>(R.id.btnPrivatePolicy)?.clicks(disposables = disposables) {
            EventBus.publish(BrowserEvent("http://m.terms.example/policy/3"))
        }
        requireView().findViewById<TextView>(R.id.btnLocationInfo)?.clicks(disposables = disposables) {
            EventBus.publish(BrowserEvent("https://terms.example/policy/11"))
        }
        requireView().findViewById<Button>(R.id.btnApply)?.clicks(disposables = disposables) {
            // The checkbox states are read from the views at click time. A missing view gives
            // null, which fails the == true test and so is treated as not agreed.
            if (requireView().findViewById<CheckBox>(R.id.checkServiceInfo)?.isChecked == true &&
                requireView().findViewById<CheckBox>(R.id.checkPrivatePolicy)?.isChecked == true &&
                requireView().findViewById<CheckBox>(R.id.checkLocationInfo)?.isChecked == true) {
                // All three flags go into one editor, so they are stored together, and apply()
                // writes them asynchronously.
                activity?.run {
                    PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putBoolean("PRIVATE_POLICY_AGREED", true)
                        .putBoolean("SERVICE_INFO_AGREED", true)
                        .putBoolean("LOCATION_INFO_AGREED", true)
                        .apply()
                }

                // The event is published even when activity is null and nothing was saved.
                EventBus.publish(StartPassedEvent())
            } else {
                activity?.run {
                    Toast.makeText(this, "약관에 동의하세요.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
