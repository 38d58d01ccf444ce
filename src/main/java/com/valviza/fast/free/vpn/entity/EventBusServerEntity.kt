/*
 * Carries one server's city, city name, ip, signal and password, each nullable.
 */
package com.valviza.fast.free.vpn.entity

data class EventBusServerEntity(
    val city: String?,
    val city_name: String?,
    val ip: String?,
    val signal: String?,
    val password: String?
)
