/*
 * Pairs an integer id with one file string.
 */
package com.valviza.fast.free.vpn.entity

data class FileEntity(
    val id: Int,
    val file: String
)
