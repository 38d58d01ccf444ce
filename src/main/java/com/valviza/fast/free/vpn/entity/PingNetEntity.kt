package com.valviza.fast.free.vpn.entity

/**
 * pingTime is whole milliseconds as text, "9999" until an answer is measured.
 */
data class PingNetEntity(
    val ip: String,
    val pingCount: Int,
    val timeOut: Int,
    val resultBuffer: StringBuffer
) {
    var pingTime: String = "9999"
}
