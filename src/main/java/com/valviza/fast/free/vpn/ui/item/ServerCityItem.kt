/*
 * Renders one city row of a tree-style server list: its name, an icon picked by keywords in the
 * name, and a latency label colored by thresholds. Tapping the row writes the city's connection
 * details into ConnecPreferencesHelper, marks the IP as changed and then posts an
 * EventBusServerEntity with the same data.
 */
package com.valviza.fast.free.vpn.ui.item

import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.entity.EventBusServerEntity
import com.valviza.fast.free.vpn.entity.ServerCountryEntity
import com.valviza.fast.free.vpn.utils.CountryIconUtil
import com.quatevik.horsent.platform.data.ConnecPreferencesHelper

import org.greenrobot.eventbus.EventBus

/**
 * Describe: 服务器国家地区列表项
 */
class ServerCityItem : TreeItem<ServerCountryEntity.ServerCityEntity>() {

    /**
     * 返回item的布局layoutId
     *
     * @return
     */
    override fun getLayoutId(): Int {
        return R.layout.item_server_city
    }

    /**
     * 绑定数据
     *
     * @param holder
     */
    override fun onBindViewHolder(holder: ViewHolder) {
        holder.setText(R.id.itemCityNameTv, data!!.serverCityName)
        //设置国家地区图标
        when {
            // Order matters here: "PUBG MOBILE" is a substring of "PUBG MOBILE LITE", so the
            // longer key is tested first; a name like "PUBG MOBILE LITE Asia" gets the LITE icon,
            // not the plain one.
            data!!.serverCityName.contains("PUBG MOBILE LITE") -> {
                holder.setImageResource(R.id.itemCityImg, CountryIconUtil.setIcon("PUBG MOBILE LITE"))
            }
            data!!.serverCityName.contains("PUBG MOBILE") -> {
                holder.setImageResource(R.id.itemCityImg, CountryIconUtil.setIcon("PUBG MOBILE"))
            }
            data!!.serverCityName.contains("LOL MOBILE") -> {
                holder.setImageResource(R.id.itemCityImg, CountryIconUtil.setIcon("LOL MOBILE"))
            }
            data!!.serverCityName.contains("Free Fire") -> {
                holder.setImageResource(R.id.itemCityImg, CountryIconUtil.setIcon("Free Fire"))
            }
            data!!.serverCityName.contains("APEX") -> {
                holder.setImageResource(R.id.itemCityImg, CountryIconUtil.setIcon("APEX"))
            }
            else -> {
                // Resource id 0 clears the image, so names matching no keyword show no icon.
                holder.setImageResource(R.id.itemCityImg, 0)
            }
        }
        //测试信号强度
        if (data!!.serverCitySignal == "0") {
            holder.setText(R.id.itemCitySignalTv, "")
        } else if (data!!.serverCitySignal == "9999") {
            holder.setText(R.id.itemCitySignalTv, "N/A")
            holder.setTextColorRes(R.id.itemCitySignalTv, R.color.colorMainGrayText)
        } else {
            // toInt throws NumberFormatException on a non-numeric signal string.
            val signal = data!!.serverCitySignal.toInt()
            // Below 300 is good, 300 to 799 is normal and 800 or more is bad; for example "450" is
            // shown as "450ms" in the normal color.
            if (signal < 300) {
                holder.setTextColorRes(R.id.itemCitySignalTv, R.color.colorServerSignalGood)
            } else if (300 <= signal && 799 >= signal) {
                holder.setTextColorRes(R.id.itemCitySignalTv, R.color.colorServerSignalNormal)
            } else {
                holder.setTextColorRes(R.id.itemCitySignalTv, R.color.colorServerSignalBad)
            }
            holder.setText(R.id.itemCitySignalTv, "${signal}ms")
        }
    }

    /**
     * 设置item的宽度
     *
     * @param maxSpan
     * @return
     */
    override fun getSpanSize(maxSpan: Int): Int {
        // Each city row takes a third of the grid width: with maxSpan 6 each row spans 2, so three
        // cities share a row.
        return maxSpan / 3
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
    }

    /**
     * 点击事件
     *
     * @param holder
     */
    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        // The preferences are written before the event is posted, so a subscriber that reads them
        // when the event arrives already sees the new city.
        ConnecPreferencesHelper.instance.city = data!!.serverCityName
        ConnecPreferencesHelper.instance.ip = data!!.serverCityIp
        ConnecPreferencesHelper.instance.countryName = data!!.serverCityCountryName
        ConnecPreferencesHelper.instance.country = data!!.serverCountry
        ConnecPreferencesHelper.instance.password = data!!.serverPassword
        ConnecPreferencesHelper.instance.signal = data!!.serverCitySignal
        // Flags the stored IP as newly chosen.
        ConnecPreferencesHelper.instance.isChangeIp = true
        val eventBusServerEntity = EventBusServerEntity(data?.serverCityCountryName,
                data?.serverCityName, data?.serverCityIp, data?.serverCitySignal,data?.serverPassword)
        //通过EventBus发送数据
        EventBus.getDefault().post(eventBusServerEntity)
    }
}
