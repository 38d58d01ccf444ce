/*
 * Immutable value holder pairing two string settings, with generated equality and copy.
 */
package com.valviza.fast.free.vpn.entity

data class OpenVpnConfig(
    val IPSecIKEv2RemoteIdentiffer: String,
    val OpenVPNCertification: String
)
