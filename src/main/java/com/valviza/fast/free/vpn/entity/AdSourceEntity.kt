/*
 * Holds one placement's candidate AdEntity list; natural-order sorting puts higher priority first.
 */
package com.valviza.fast.free.vpn.entity

import java.util.ArrayList

data class AdSourceEntity(
    val ad_sources: ArrayList<AdEntity>
)
