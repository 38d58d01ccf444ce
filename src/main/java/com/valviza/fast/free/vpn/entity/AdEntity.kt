package com.valviza.fast.free.vpn.entity

data class AdEntity(
    val source_name:String,//adsource  name
    val ad_type:String,//adsource  type
    val priority:Int,//adsource  priority
    val is_enable:Boolean,
    val expire_time:Long,
    val ad_id:String
):Comparable<AdEntity>{
    // Higher priority sorts first
    override fun compareTo(other: AdEntity): Int {
        // E.g. this priority 5, other priority 2: 2 - 5 = -3, so 5 sorts first; equal priorities
        // give 0.
        return other.priority - this.priority
    }
}
