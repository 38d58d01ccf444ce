/*
 * Renders one country group of the server tree list, with child rows built from the country's city
 * entities. The row binds an arrow for the expanded state, the country icon and name, and a
 * latency label using the same "0", "9999" and 300/800 ms rules as the city rows. A tap flips the
 * arrow and then lets the tree base class expand or collapse the group.
 */
package com.valviza.fast.free.vpn.ui.item

import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeItemGroup
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.entity.ServerCountryEntity
import com.valviza.fast.free.vpn.utils.CountryIconUtil

/**
 * Describe: 服务器国家列表项
 */
class ServerCountryItem : TreeItemGroup<ServerCountryEntity>() {

    /**
     * 创建子item，创建并添加到TreeItem的List<TreeItem>中
     *
     * @param data
     */
    override fun initChild(data: ServerCountryEntity): List<TreeItem<*>>? {
        // Children are made from serverCityEntities with this group as their parent, so the tree
        // can show and hide them under this row.
        return ItemHelperFactory.createItems(data.serverCityEntities, this)
    }

    /**
     * 返回item的布局layoutId
     */
    override fun getLayoutId(): Int {
        return R.layout.item_server_country
    }

    /**
     * 绑定数据
     *
     * @param holder
     */
    override fun onBindViewHolder(holder: ViewHolder) {
        // The drop arrow means expanded and the left arrow means collapsed; rebinding restores the
        // arrow to match isExpand.
        if (isExpand) {
            holder.setImageResource(R.id.itemCountryMore, R.mipmap.ic_drop)
        } else {
            holder.setImageResource(R.id.itemCountryMore, R.mipmap.ic_left)
        }
        //设置国家图标
        holder.setImageResource(R.id.itemCountryImg, CountryIconUtil.setIcon(data.serverCountry))
        //设置国家名
        holder.setText(R.id.itemCountryNameTv, data.serverCountryName)
        //测试信号强度
        if (data.serverCountryASignal == "0") {
            holder.setText(R.id.itemCountrySignalTv, "")
        } else if (data.serverCountryASignal == "9999") {
            holder.setText(R.id.itemCountrySignalTv, "N/A")
            holder.setTextColorRes(R.id.itemCountrySignalTv, R.color.colorMainGrayText)
        } else {
            // toInt throws NumberFormatException on a non-numeric signal; for example "120" is
            // shown as "120ms" in the good color.
            val signal = data.serverCountryASignal.toInt()
            if (signal < 300) {
                holder.setTextColorRes(R.id.itemCountrySignalTv, R.color.colorServerSignalGood)
            } else if (300 <= signal && 799 >= signal) {
                holder.setTextColorRes(R.id.itemCountrySignalTv, R.color.colorServerSignalNormal)
            } else {
                holder.setTextColorRes(R.id.itemCountrySignalTv, R.color.colorServerSignalBad)
            }
            holder.setText(R.id.itemCountrySignalTv, "${signal}ms")
        }
    }

    /**
     * 点击事件
     *
     * @param holder
     */
    override fun onClick(holder: ViewHolder?) {
        // The arrow shows the state after super.onClick toggles it.
        holder?.setImageResource(R.id.itemCountryMore,
            if (isExpand) R.mipmap.ic_left else R.mipmap.ic_drop)
        super.onClick(holder)
    }

    /**
     * 是否能展开或收起
     */
    override fun isCanExpand(): Boolean {
        // Every country group can expand, even when it has no cities.
        return true
    }

    /**
     * 设置item的边距
     *
     * @param outRect
     * @param params
     * @param itemCount
     */
    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams, itemCount: Int) {
        super.getItemOffsets(outRect, params, itemCount)
        // Sets the bottom offset to 1 pixel, whatever super set there, leaving a thin gap under
        // each country row.
        outRect.bottom = 1
    }
}
