/*
 * Reads the AppVersion snapshot and takes its minimum version. It shows the forced update dialog
 * when AppUtils.checkUpdate reports that an update is needed and the activity is not finishing.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.model.AppVersion
import com.dalvelor.whisper.util2.AppUtils
import org.jetbrains.anko.alert

// 앱 업데이트 상태 체크
class VersionCheckListener(private val activity: MainActivity) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {}

    override fun onDataChange(snapshot: DataSnapshot) {
        val appVersion: AppVersion? = snapshot.getValue(AppVersion::class.java)
        // If the snapshot does not map to an AppVersion, the minimum falls back to 1.0.0.
        val min = appVersion?.min ?: "1.0.0"
        // The isFinishing check keeps the dialog off an activity that is closing.
        if (AppUtils.checkUpdate(activity, min) && !activity.isFinishing) {
            activity.alert(UpdateDialogBuilder(activity)).show()
        }
    }
}
