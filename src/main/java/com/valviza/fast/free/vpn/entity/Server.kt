/*
 * Serializable server record ordered by country_name alone.
 */
package com.valviza.fast.free.vpn.entity

import java.io.Serializable

data class Server(
    val password: String,
    var country: String,
    val host: String,
    val load: Int,
    var country_name: String,
    var alisa_name: String
) : Serializable, Comparable<Server> {

    /**
     * Case-sensitive comparison, so servers sharing country_name compare equal even when equals
     * differs.
     */
    override fun compareTo(other: Server): Int {
        return country_name.compareTo(other.country_name)
    }

}
