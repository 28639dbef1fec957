/*
 * Shows the settings screen as a list of three row kinds (menu entries, a version row and a fixed
 * link row), chosen by the runtime class of each item in contentList. getItemViewType and
 * getLayoutId turn an item's class into a view type and then into a layout, and onBindViewHolder
 * fills the inflated row. Rows take no action of their own on a click. Each listener publishes an
 * event on EventBus, and whichever subscriber handles that event decides what happens. The version
 * row depends on the shared AppConfigManager instance when it is bound.
 */
package com.dalvelor.whisper.setting

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.BrowserEvent
import com.dalvelor.whisper.event.CustomerEvent
import com.dalvelor.whisper.event.FinishPolicy
import com.dalvelor.whisper.event.ManageBlockEvent
import com.dalvelor.whisper.event.PushSettingEvent
import com.dalvelor.whisper.event.WithdrawEvent
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util2.AppUtils

class SettingAdapter(context: Context?) : BaseListAdapter(context) {
    /**
     * The TYPE_ values are the view types that getLayoutId maps to layouts. The MENU_ strings are
     * compared with SettingMenu.type when a menu row is clicked.
     */
    companion object {
        const val TYPE_MENU = 1
        const val TYPE_VERSION = 2
        const val TYPE_POLICE = 3

        const val MENU_MANAGE_BLOCK = "MANAGE_BLOCK"
        const val MENU_PUSH_SETTING = "PUSH_SETTING"
        const val MENU_CUSTOMER = "CUSTOMER"
        const val MENU_WITHDRAW = "WITHDRAW"
        const val MENU_URL = "URL"
    }

    /**
     * The type must equal one of the MENU_ constants, or a click does nothing. content is read
     * only for MENU_URL, where it becomes the BrowserEvent address.
     */
    data class SettingMenu(
            var name: String,
            var type: String,
            var content: String = ""
    )

    /**
     * VersionItem and PoliceItem carry no data, so only their class selects the row kind.
     */
    class VersionItem {}

    class PoliceItem {}



    /**
     * Kept here so setting it replaces the context read by setVersion.
     */
    override var context: Context? = context

    override fun getItemViewType(position: Int): Int {
        return when (contentList[position]) {
            is SettingMenu -> TYPE_MENU
            is VersionItem -> TYPE_VERSION
            is PoliceItem -> TYPE_POLICE
            else -> super.getItemViewType(position)
        }
    }

    override fun getLayoutId(type: Int): Int {
        return when (type) {
            TYPE_MENU -> R.layout.list_item_setting_menu
            TYPE_VERSION -> R.layout.list_item_setting_version
            TYPE_POLICE -> R.layout.list_item_setting_police
            else -> super.getLayoutId(type)
        }
    }

    /**
     * The view type is worked out again from contentList here, so the SettingMenu cast is safe:
     * TYPE_MENU is returned only for SettingMenu items. Any other type gets only the base binding.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        when (getItemViewType(position)) {
            TYPE_MENU -> holder.itemView?.let { setMenu(it, contentList[position] as SettingMenu) }
            TYPE_VERSION -> holder.itemView?.let { setVersion(it) }
            TYPE_POLICE -> holder.itemView?.let { setPolice(it) }

        }
    }

    private fun setMenu(view: View, it : SettingMenu) {
        view.findViewById<TextView>(R.id.menuName)?.apply {
            text = it?.name
        }

        // A new listener is attached on every bind, so a recycled row always acts on the menu it
        // currently shows.
        view.setOnClickListener(MenuClickListener(it!!))
    }

    /**
     * The installed versionName comes from the package manager through the overridable context. If
     * the context is null, the text shows "null".
     */
    private fun setVersion(view: View) {
        var appVersion: String? = context?.packageManager?.getPackageInfo(context?.packageName
                ?: "com.example.whisper", 0)?.versionName
        appVersion?.split(".")

        // A true result is treated as an update being available. For installed 1.2.0 it gives
        // "버전정보 :  1.2.0" with the update button shown. A false result gives "버전정보 : 최신버전(1.2.0)"
        // with the button removed.
        val check = AppUtils.checkUpdate(context, AppConfigManager.instance.appVersion.current)

        view.findViewById<TextView>(R.id.versionName)?.apply {
            val sb = StringBuilder()
            if (check) {
                sb.append("버전정보 :  ")
                sb.append(appVersion)
            } else {
                sb.append("버전정보 : ")
                sb.append("최신버전")
                sb.append("(")
                sb.append(appVersion)
                sb.append(")")
            }


            text = sb.toString()
        }

        view.findViewById<Button>(R.id.btnUpdate)?.apply {
            // GONE removes the button from the layout, so it takes up no space when no update is
            // offered.
            visibility = if (check) View.VISIBLE else View.GONE
        }

        // Clicking update publishes FinishPolicy and does not start a download itself.
        view.findViewById<Button>(R.id.btnUpdate)?.setOnClickListener(VersionClickListener)
    }

    private fun setPolice(view: View) {
        view.setOnClickListener(PoliceClickListener)
    }

    /**
     * These listener objects hold no state, so a single instance serves every row that uses it.
     */
    private object VersionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.publish(FinishPolicy())
        }
    }

    private object PoliceClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.publish(BrowserEvent("http://m.police.go.kr/m/main.html", true))
        }
    }

    /**
     * A type that matches none of the branches is ignored without any error.
     */
    private class MenuClickListener(private val settingMenu : SettingMenu) : View.OnClickListener {
        override fun onClick(v: View?) {
            when(settingMenu.type) {
                MENU_MANAGE_BLOCK -> {
                    EventBus.publish(ManageBlockEvent())
                }

                MENU_PUSH_SETTING -> {
                    EventBus.publish(PushSettingEvent())
                }

                MENU_WITHDRAW -> {
                    EventBus.publish(WithdrawEvent())
                }

                MENU_URL -> {
                    EventBus.publish(BrowserEvent(settingMenu.content))
                }

                MENU_CUSTOMER -> {
                    EventBus.publish(CustomerEvent())
                }
            }
        }
    }
}
