/*
 * Gathers Auto, blocked apps, Games and servers, plus max_trials as text, tcp and udp integer
 * arrays and two integer settings.
 */
package com.valviza.fast.free.vpn.entity

data class JsonServerEntity(
    val auto: Auto,
    val blocked: ArrayList<BlockedEntity>,
    val games: Games,
    val servers: ArrayList<Server>,
    val max_trials: String,
    val tcp: Array<Int>,
    val tip_intervals: Int,
    val trailnum: Int,
    val udp: Array<Int>
)
