/*
 * Maps a server label to a mipmap resource id, so the UI can show a flag or game icon for it. The
 * label is a two-letter code, a game name, "USA" or "Games", and any other label gets the generic
 * games icon.
 */
package com.valviza.fast.free.vpn.utils

import com.valviza.fast.free.vpn.R

/**
 * Holds no state: setIcon lives in the companion object, so callers use it without creating an
 * instance.
 */
class CountryIconUtil {

    companion object {

        /**
         * Matching is exact and case-sensitive. "US" and "USA" both give R.mipmap.usa, but "us" or
         * " US" fall through to the default. An empty string, an unknown code or a new game name
         * also returns R.mipmap.ic_games, so a missing mapping shows the games icon instead of
         * failing. Add a branch here when a new server label is introduced.
         */
        fun setIcon(countryName: String): Int {
            // The names do1, in1 and is1 carry a suffix because do, in and is are Kotlin and Java
            // keywords. They could not be field names in the generated R class. A when takes the
            // first matching branch, so a label added twice would make its later branch dead.
            return when (countryName) {
                "PUBG MOBILE" -> R.mipmap.game1
                "PUBG MOBILE LITE" -> R.mipmap.game2
                "AD" -> R.mipmap.ad
                "AE" -> R.mipmap.ae
                "AF" -> R.mipmap.af
                "AG" -> R.mipmap.ag
                "AI" -> R.mipmap.ad
                "AM" -> R.mipmap.am
                "AO" -> R.mipmap.ao
                "AR" -> R.mipmap.ar
                "AT" -> R.mipmap.at
                "AU" -> R.mipmap.au
                "AZ" -> R.mipmap.az
                "BD" -> R.mipmap.bd
                "BE" -> R.mipmap.be
                "BF" -> R.mipmap.bf
                "BG" -> R.mipmap.bg
                "BH" -> R.mipmap.bh
                "BJ" -> R.mipmap.bj
                "BL" -> R.mipmap.bl
                "BO" -> R.mipmap.bo
                "BR" -> R.mipmap.br
                "BS" -> R.mipmap.bs
                "BW" -> R.mipmap.bw
                "BZ" -> R.mipmap.bz
                "CA" -> R.mipmap.ca
                "CF" -> R.mipmap.cf
                "CG" -> R.mipmap.cg
                "CH" -> R.mipmap.ch
                "CK" -> R.mipmap.ck
                "CL" -> R.mipmap.cl
                "CM" -> R.mipmap.cm
                "CN" -> R.mipmap.cn
                "CR" -> R.mipmap.cr
                "CS" -> R.mipmap.cs
                "CU" -> R.mipmap.cu
                "CY" -> R.mipmap.cy
                "CZ" -> R.mipmap.cz
                "DE" -> R.mipmap.de
                "DJ" -> R.mipmap.dj
                "DK" -> R.mipmap.dk
                "DO" -> R.mipmap.do1
                "DZ" -> R.mipmap.dz
                "EC" -> R.mipmap.ec
                "EE" -> R.mipmap.ee
                "EG" -> R.mipmap.eg
                "ES" -> R.mipmap.es
                "FJ" -> R.mipmap.fj
                "FL" -> R.mipmap.fl
                "FR" -> R.mipmap.fr
                "GA" -> R.mipmap.ga
                "GB" -> R.mipmap.gb
                "GD" -> R.mipmap.gd
                "GE" -> R.mipmap.ge
                "GF" -> R.mipmap.gf
                "GH" -> R.mipmap.gh
                "GI" -> R.mipmap.gi
                "GM" -> R.mipmap.gm
                "GN" -> R.mipmap.gn
                "GR" -> R.mipmap.gr
                "GT" -> R.mipmap.gt
                "GY" -> R.mipmap.gy
                "HK" -> R.mipmap.hk
                "HN" -> R.mipmap.hn
                "HT" -> R.mipmap.ht
                "HU" -> R.mipmap.hu
                "ID" -> R.mipmap.id
                "IE" -> R.mipmap.ie
                "IL" -> R.mipmap.il
                "IN" -> R.mipmap.in1
                "IQ" -> R.mipmap.iq
                "IR" -> R.mipmap.ir
                "IS" -> R.mipmap.is1
                "IT" -> R.mipmap.it
                "JM" -> R.mipmap.jm
                "JO" -> R.mipmap.jo
                "JP" -> R.mipmap.jp
                "KE" -> R.mipmap.ke
                "KG" -> R.mipmap.kg
                "KH" -> R.mipmap.kh
                "KP" -> R.mipmap.kp
                "KR" -> R.mipmap.kr
                "KT" -> R.mipmap.kt
                "KW" -> R.mipmap.kw
                "KZ" -> R.mipmap.kz
                "LA" -> R.mipmap.la
                "LI" -> R.mipmap.li
                "LK" -> R.mipmap.lk
                "LR" -> R.mipmap.lr
                "LS" -> R.mipmap.ls
                "LT" -> R.mipmap.lt
                "LU" -> R.mipmap.lu
                "LV" -> R.mipmap.lv
                "LY" -> R.mipmap.ly
                "MN" -> R.mipmap.mn
                "NI" -> R.mipmap.ni
                "PH" -> R.mipmap.ph
                "PI" -> R.mipmap.pi
                "RU" -> R.mipmap.ru
                "SG" -> R.mipmap.sg
                "UA" -> R.mipmap.ua
                "US" -> R.mipmap.usa
                "VN" -> R.mipmap.vn
                "USA" -> R.mipmap.usa
                "Games" -> R.mipmap.game
                "LOL MOBILE" -> R.mipmap.game4
                "Free Fire" -> R.mipmap.game3
                else -> R.mipmap.ic_games
            }
        }
    }
}
