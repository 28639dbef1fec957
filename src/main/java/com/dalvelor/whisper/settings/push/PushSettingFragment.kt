/*
 * Shows and changes the current user's push-notification settings. Three server-backed switches
 * (all, message, story) go through changePush, which writes isPushMessage and isPushStory under
 * the user's userprivate node in Firebase Realtime Database. On success it copies the values into
 * App.userPrivate, and on either outcome it redraws the switches through invalidatePushSetting,
 * which also runs on every resume. Two local switches subscribe to or unsubscribe from Firebase
 * Messaging topics and keep their state in default shared preferences. The system notification
 * permission gates the server switches: while it is off, all three are drawn unchecked and a tap
 * offers to open the system settings.
 */
package com.dalvelor.whisper.settings.push

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.dalvelor.whisper.R
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks
import org.jetbrains.anko.alert

class PushSettingFragment : BaseFragment(R.layout.fragment_push_setting) {

    /**
     * Only the flags for the chosen type become non-null, so only those keys enter the update, and
     * any type other than MESSAGE or STORY sets both. For example, MESSAGE with push=false yields
     * the single entry ".../isPushMessage" = false.
     */
    private fun changePush(type: BaseFragment.Companion.PushType, push: Boolean) {
        val uid = com.dalvelor.whisper.App.UID

        var pushMessage: Boolean? = null
        var pushStory: Boolean? = null

        when (type) {
            BaseFragment.Companion.PushType.MESSAGE -> pushMessage = push
            BaseFragment.Companion.PushType.STORY -> pushStory = push
            // Any other type updates both settings
            else -> {
                pushMessage = push
                pushStory = push
            }
        }

        // The keys are full paths from the database root, so one updateChildren call on the root
        // reference writes every entry together.
        val updateMap = hashMapOf<String, Any?>()
        pushMessage?.let {
            updateMap["${com.dalvelor.whisper.manager.AppEnvironment.ROOT}/userprivate/$uid/isPushMessage"] = it
        }
        pushStory?.let {
            updateMap["${com.dalvelor.whisper.manager.AppEnvironment.ROOT}/userprivate/$uid/isPushStory"] = it
        }

        // When containsEmpty reports true, no write is made, and the loading indicator that the
        // calling listener showed is hidden again.
        if (updateMap.containsEmpty()) {
            hide()
            return
        }

        show()
        val db = FirebaseDatabase.getInstance()
        val task = db.reference.updateChildren(updateMap)
        // The in-memory userPrivate is changed only after the server confirms, and the switches
        // are then redrawn from it.
        task.addOnSuccessListener {
            hide()
            context?.run {
                Toast.makeText(this, "변경되었습니다.", Toast.LENGTH_SHORT).show()
            }
            pushMessage?.let { com.dalvelor.whisper.App.userPrivate?.isPushMessage = it }
            pushStory?.let { com.dalvelor.whisper.App.userPrivate?.isPushStory = it }
            invalidatePushSetting()
        }.addOnFailureListener {
            hide()
            context?.run {
                Toast.makeText(this, "변경되지 않았습니다.", Toast.LENGTH_SHORT).show()
            }
            invalidatePushSetting()
        }
    }

    /**
     * The master switch is checked when either flag is on, and a missing userPrivate or flag
     * counts as on. For example, message=false and story=true give master on, message off and
     * story on.
     */
    private fun invalidatePushSetting() {
        if (!pushEnabled()) {
            requireView().findViewById<Switch>(R.id.pushEnable)?.isChecked = false
            requireView().findViewById<Switch>(R.id.pushEnableMessage)?.isChecked = false
            requireView().findViewById<Switch>(R.id.pushEnableStory)?.isChecked = false
            return
        }

        val isPushMessage = com.dalvelor.whisper.App.userPrivate?.isPushMessage ?: true
        val isPushStory = com.dalvelor.whisper.App.userPrivate?.isPushStory ?: true

        requireView().findViewById<Switch>(R.id.pushEnable)?.isChecked =
            (isPushMessage || isPushStory)
        requireView().findViewById<Switch>(R.id.pushEnableMessage)?.isChecked = isPushMessage
        requireView().findViewById<Switch>(R.id.pushEnableStory)?.isChecked = isPushStory
    }

    // Whether system notifications are on; optionally offers to open the notification settings
    private fun pushEnabled(showDialog: Boolean = false): Boolean {
        // Without a context, for example when the fragment is detached, notifications count as
        // enabled.
        val enabled = context?.let { NotificationManagerCompat.from(it) }?.areNotificationsEnabled() ?: true
        // Only the switch listeners pass true. invalidatePushSetting uses the default false, so
        // redrawing never pops up the dialog.
        if (!enabled && showDialog) {
            activity?.run {
                alert {
                    message = "시스템 알람이 꺼져있습니다. 설정으로 이동하시겠습니까?"
                    positiveButton(android.R.string.yes) {
                        AppUtils.goNotificationSetting(this@PushSettingFragment.context)
                    }
                }.show()
            }
        }
        return enabled
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<AppCompatImageView>(R.id.btnBack)?.clicks(disposables = disposables) {
            activity?.supportFragmentManager?.popBackStack()
        }
        requireView().findViewById<Switch>(R.id.pushEnable)?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // The isPressed check lets only real taps through. invalidatePushSetting sets
                // isChecked from code, which also fires this listener, and without the check every
                // redraw would start a database write.
                if (buttonView.isPressed && pushEnabled(true)) {
                    show()
                    changePush(BaseFragment.Companion.PushType.ALL, isChecked)
                }
            }
        })
        requireView().findViewById<Switch>(R.id.pushEnableMessage)?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (buttonView.isPressed && pushEnabled(true)) {
                    show()
                    changePush(BaseFragment.Companion.PushType.MESSAGE, isChecked)
                }
            }
        })
        requireView().findViewById<Switch>(R.id.pushEnableStory)?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (buttonView.isPressed && pushEnabled(true)) {
                    show()
                    changePush(BaseFragment.Companion.PushType.STORY, isChecked)
                }
            }
        })

    }

    /**
     * Redrawing on resume picks up a system notification permission that the user changed outside
     * the app.
     */
    override fun onResume() {
        super.onResume()

        invalidatePushSetting()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The local topic switches start from the stored preference, which is false when it has
        // never been set.
        requireView().findViewById<Switch>(R.id.switchNewStory)?.run {
            isChecked =
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(KEY_NEW_STORY, false)
        }
        requireView().findViewById<Switch>(R.id.switchNewDay)?.run {
            isChecked =
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(KEY_NEW_DAY, false)
        }

        requireView().findViewById<Switch>(R.id.switchNewStory)?.setOnCheckedChangeListener(
            object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                    // As with the server switches, isPressed keeps programmatic isChecked changes
                    // from touching topic subscriptions.
                    if (button?.isPressed == true) {

                        val messaging = FirebaseMessaging.getInstance()

                        if (isChecked) {
                            // The topic name is AppEnvironment.ROOT plus a fixed suffix, so each
                            // root value gets its own story topic.
                            messaging.subscribeToTopic(com.dalvelor.whisper.manager.AppEnvironment.ROOT + "-story")
                        } else {
                            messaging.unsubscribeFromTopic(com.dalvelor.whisper.manager.AppEnvironment.ROOT + "-story")
                        }

                        // The preference is written whether or not the topic call succeeds. commit
                        // stores it synchronously before the listener returns.
                        PreferenceManager.getDefaultSharedPreferences(activity)
                            .edit().apply {
                                putBoolean(KEY_NEW_STORY, isChecked)
                                commit()
                            }
                    }
                }
            })
        requireView().findViewById<Switch>(R.id.switchNewDay)?.setOnCheckedChangeListener(
            object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                    if (button?.isPressed == true) {

                        val messaging = FirebaseMessaging.getInstance()

                        if (isChecked) {
                            // The same pattern as the story switch, using the "-day" topic and
                            // KEY_NEW_DAY.
                            messaging.subscribeToTopic(com.dalvelor.whisper.manager.AppEnvironment.ROOT + "-day")
                        } else {
                            messaging.unsubscribeFromTopic(com.dalvelor.whisper.manager.AppEnvironment.ROOT + "-day")
                        }

                        PreferenceManager.getDefaultSharedPreferences(activity)
                            .edit().apply {
                                putBoolean(KEY_NEW_DAY, isChecked)
                                commit()
                            }
                    }
                }
            })
    }

    /**
     * Keys in the default shared preferences that hold the state of the two local topic switches.
     */
    companion object {
        const val KEY_NEW_STORY = "KEY_NEW_STORY"
        const val KEY_NEW_DAY = "KEY_NEW_DAY"
    }
}
