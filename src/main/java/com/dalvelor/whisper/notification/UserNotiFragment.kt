/*
 * Fills UserNotiAdapter with every stored notification, shows an empty-state text when there are
 * none and then marks all of them as read. The back button pops the fragment back stack.
 */
package com.dalvelor.whisper.notification

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.R
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util2.clicks

class UserNotiFragment : BaseFragment(R.layout.fragment_user_noti) {

    override fun onViewCreated(v: View, s: Bundle?) {
        super.onViewCreated(v, s)
        
        val adapter = UserNotiAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.userNotiList)?.adapter = adapter
        // The list is loaded before updateAllRead, so items unread on entry still show their badge
        // during this visit.
        adapter.contentList = database.userNotiDao().getAllNoti().toMutableList()
        // For example, zero notifications make txtNoAlarm visible.
        requireView().findViewById<TextView>(R.id.txtNoAlarm)?.visibility = if (adapter.contentList.size == 0) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
        
        database.userNotiDao().updateAllRead()

        requireView().findViewById<ImageView>(R.id.btnBack)?.clicks(disposables = disposables) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
