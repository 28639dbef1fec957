/*
 * Base RecyclerView adapter that keeps rows in an untyped list and inflates each row from
 * getLayoutId. add and addAll append rows and notify the view, and show or hide publish
 * loading-dialog events on the EventBus.
 */
package com.dalvelor.whisper.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.LoadingDialogEvent
import com.dalvelor.whisper.manager.EventBus
import java.util.ArrayList

abstract class BaseListAdapter(open var context: Context?) : RecyclerView.Adapter<BaseListAdapter.ItemViewHolder>() {
    var contentList: MutableList<Any> = ArrayList()

    override fun getItemCount(): Int {
        return this.contentList?.size ?: 0
    }

    /**
     * Always 0, so getLayoutId always receives 0 as its argument, and every row uses one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

    }

    open fun getLayoutId(position: Int): Int {
        return R.layout.list_item_empty
    }

    fun add(it: Any, notify: Boolean = true) {
        // This is captured before the add, so it equals the new row's index: with 3 rows, the new
        // one lands at 3 and notifyItemInserted(3) fires.
        val size: Int = contentList.size
        contentList.add(it)
        if (notify) notifyItemInserted(size)
    }

    fun addAll(it: List<Any>, notify: Boolean = true) {
        contentList?.addAll(it)
        if (notify) notifyDataSetChanged()
    }

    open fun show() {
        EventBus.publish(LoadingDialogEvent(true))
    }

    open fun hide() {
        EventBus.publish(LoadingDialogEvent(false))
    }

    class ItemViewHolder(iteVIew: View) : RecyclerView.ViewHolder(iteVIew)
}
