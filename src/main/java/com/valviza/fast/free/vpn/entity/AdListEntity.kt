/*
 * Groups one AdSourceEntity per ad placement, from launch screen to server list banner, so each
 * placement keeps its own candidate list.
 */
package com.valviza.fast.free.vpn.entity

data class AdListEntity(
    val launch_ad:AdSourceEntity,
    val home_bottom_native_ad:AdSourceEntity,
    val connecting_success_ad:AdSourceEntity,
    val connecting_failed_ad:AdSourceEntity,
    val disconnect_ad:AdSourceEntity,
    val connected_result_ad:AdSourceEntity,
    val disconnected_result_ad:AdSourceEntity,
    val server_list_banner_ad:AdSourceEntity,
)
