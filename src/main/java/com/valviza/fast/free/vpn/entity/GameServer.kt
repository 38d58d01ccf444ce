/*
 * Gives one game a name, its Server list and a gameBundleId string.
 */
package com.valviza.fast.free.vpn.entity

data class GameServer(
    val name: String,
    val cities: ArrayList<Server>,
    val gameBundleId: String
)
