/*
 * Checks CountryIconUtil.setIcon: country codes and game titles map to their mipmaps, and "US" and
 * "USA" share one. The lookup is case-sensitive, so "us" falls back to the default icon.
 */
package com.valviza.fast.free.vpn.utils

import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountryIconUtilTest {
    @Test
    fun codesAndGameTitlesHaveTheirIconsAndAnythingElseTheDefault() {
        TestApp.start()
        for ((key, icon) in listOf("DE" to R.mipmap.de, "CL" to R.mipmap.cl, "US" to R.mipmap.usa, "USA" to R.mipmap.usa,
                "Games" to R.mipmap.game, "PUBG MOBILE" to R.mipmap.game1, "Free Fire" to R.mipmap.game3,
                "us" to R.mipmap.ic_games)) {
            assertEquals(key, icon, CountryIconUtil.setIcon(key))
        }
    }
}
