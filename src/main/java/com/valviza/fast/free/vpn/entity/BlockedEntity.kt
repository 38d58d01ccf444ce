/*
 * Pairs an integer id with one app string.
 */
package com.valviza.fast.free.vpn.entity

data class BlockedEntity(
    val id: Int,
    val app: String
)
