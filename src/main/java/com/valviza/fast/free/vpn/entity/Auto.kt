/*
 * Holds five string arrays, one each under IR, AE, US, ALL and CN.
 */
package com.valviza.fast.free.vpn.entity

data class Auto(
    val IR: Array<String>,
    val AE: Array<String>,
    val US: Array<String>,
    val ALL: Array<String>,
    val CN: Array<String>
)
