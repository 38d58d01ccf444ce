/*
 * Immutable version record holding a version string, url, force flag and message.
 */
package com.valviza.fast.free.vpn.entity

data class VersionEntity(val new_version: String, val url: String, val force: Boolean
                         , val message: String)
