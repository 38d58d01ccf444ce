/*
 * Wraps a mutable list of FileEntity items under the ovpn_file field.
 */
package com.valviza.fast.free.vpn.entity

data class FileEntityList(
    val ovpn_file: ArrayList<FileEntity>
)
