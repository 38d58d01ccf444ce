/*
 * Immutable holder for five integer wait and duration settings, with data-class equality.
 */
package com.valviza.fast.free.vpn.entity

data class TimeOutConfig(val launch_ad_waite_time: Int, val enter_forground_duration: Int,
                         val connecting_success_ad_waite: Int, val connecting_failed_ad_waite: Int,
                         val disconnect_ad_waite: Int)
