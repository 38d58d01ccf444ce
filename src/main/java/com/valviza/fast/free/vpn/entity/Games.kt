/*
 * Groups a mutable list of GameServer entries under a single name.
 */
package com.valviza.fast.free.vpn.entity

data class Games(
    val name: String,
    val games: ArrayList<GameServer>
)
