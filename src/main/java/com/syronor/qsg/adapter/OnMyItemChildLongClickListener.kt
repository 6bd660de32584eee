package com.syronor.qsg.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.syronor.qsg.bean.Event

/**
 * Long-click callback that also receives the Event bound at the pressed position.
 */
interface OnMyItemChildLongClickListener {

    /**
     * Callback method to be invoked when an item in this view has been
     * click and held.
     */
    fun onItemLongClick(
        adapter: RecyclerView.Adapter<*>,
        view: View, position: Int,
        itemEntity: Event
    ): Boolean
}
