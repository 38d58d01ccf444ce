package com.valviza.fast.free.vpn.utils

import java.util.Locale

class TimeUtil {
    companion object {
        /**
         * Formats a duration, not a time of day, e.g. 3723000 gives "01:02:03".
         */
        fun stampToHMS(ms: Long): String {
            val seconds = ms / 1000
            return String.format(
                Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60
            )
        }
    }
}
