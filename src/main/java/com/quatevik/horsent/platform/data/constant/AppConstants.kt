package com.quatevik.horsent.platform.data.constant

/**
 * const val entries are inlined into callers at compile time, so changing a value takes effect
 * only where callers are recompiled.
 */
object AppConstants {


    /**
     * Game and group labels share this list with country codes. Kotlin string equality is
     * case-sensitive, so "Free Fire" does not equal "FREE FIRE".
     */
    const val COUNTRY_US = "US"
    const val COUNTRY_USA = "USA"
    const val COUNTRY_APEX = "APEX"
    const val COUNTRY_PUBG = "PUBG MOBILE"
    const val COUNTRY_PUBG_LITE = "PUBG MOBILE LITE"
    const val COUNTRY_LOL_MOBILE = "LOL MOBILE"
    const val COUNTRY_FREE_FIRE = "Free Fire"
    const val COUNTRY_GAMES = "Games"

    /**
     * Upper-case two-letter codes. The trailing notes give the country name in Chinese.
     */
    const val COUNTRY_AF = "AF"//阿富汗
    const val COUNTRY_AL = "AL"//阿尔巴尼亚
    const val COUNTRY_DZ = "DZ"//阿尔及利亚
    const val COUNTRY_AD = "AD"//安道尔
    const val COUNTRY_AO = "AO"//安哥拉
    const val COUNTRY_AI = "AI"//安圭拉
    const val COUNTRY_AG = "AG"//安提瓜和巴布达
    const val COUNTRY_AR = "AR"//阿根廷
    const val COUNTRY_AM = "AM"//亚美尼亚
    const val COUNTRY_AU = "AU"//澳大利亚
    const val COUNTRY_AT = "AT"//奥地利
    const val COUNTRY_AZ = "AZ"//阿塞拜疆
    const val COUNTRY_BS = "BS"//巴哈马
    const val COUNTRY_BH = "BH"//巴林
    const val COUNTRY_BD = "BD"//孟加拉国
    const val COUNTRY_BO = "BO"
    const val COUNTRY_BE = "BE"//比利时
    const val COUNTRY_BZ = "BZ"//伯利兹
    const val COUNTRY_BJ = "BJ"//贝宁
    const val COUNTRY_BW = "BW"//博茨瓦纳
    const val COUNTRY_BR = "BR"//巴西
    const val COUNTRY_BG = "BG"//保加利亚
    const val COUNTRY_BF = "BF"//布基纳法索
    const val COUNTRY_BL = "BL"
    const val COUNTRY_KH = "KH"//柬埔寨
    const val COUNTRY_CM = "CM"//喀麦隆
    const val COUNTRY_CA = "CA"//加拿大
    const val COUNTRY_CF = "CF"//中非共和国
    const val COUNTRY_CK = "CK"
    const val COUNTRY_CL = "CL"//智利
    const val COUNTRY_CN = "CN"//中国
    const val COUNTRY_CG = "CG"
    const val COUNTRY_CR = "CR"//哥斯达黎加
    const val COUNTRY_CU = "CU"//古巴
    const val COUNTRY_CY = "CY"//塞浦路斯
    const val COUNTRY_CS = "CS"//捷克斯洛伐克
    const val COUNTRY_CZ = "CZ"//捷克共和国
    const val COUNTRY_DK = "DK"//丹麦
    const val COUNTRY_DJ = "DJ"//吉布提
    const val COUNTRY_DO = "DO"//多米尼加共和国
    const val COUNTRY_EC = "EC"//厄瓜多尔
    const val COUNTRY_EG = "EG"//埃及
    const val COUNTRY_EE = "EE"//爱沙尼亚
    const val COUNTRY_FJ = "FJ"//斐济
    const val COUNTRY_FL = "FL"//佛罗里达
    const val COUNTRY_GA = "GA"//加蓬
    const val COUNTRY_GD = "GD"//格林纳达
    const val COUNTRY_GH = "GH"//加纳
    const val COUNTRY_GI = "GI"//直布罗陀
    const val COUNTRY_GB = "GB"//英国
    const val COUNTRY_FR = "FR"//法国
    const val COUNTRY_GF = "GF"//法属圭亚那
    const val COUNTRY_GE = "GE"//格鲁吉亚
    const val COUNTRY_DE = "DE"//德国
    const val COUNTRY_GR = "GR"//希腊
    const val COUNTRY_GT = "GT"//危地马拉
    const val COUNTRY_GM = "GM"//冈比亚
    const val COUNTRY_GN = "GN"//几内亚
    const val COUNTRY_GY = "GY"//圭亚那
    const val COUNTRY_HT = "HT"//海地
    const val COUNTRY_HN = "HN"//洪都拉斯
    const val COUNTRY_HU = "HU"//匈牙利
    const val COUNTRY_IS = "IS"//冰岛
    const val COUNTRY_IN = "IN"//印度
    const val COUNTRY_ID = "ID"//印度尼西亚
    const val COUNTRY_IR = "IR"//伊朗
    const val COUNTRY_IQ = "IQ"//伊拉克
    const val COUNTRY_IE = "IE"//爱尔兰
    const val COUNTRY_IL = "IL"//以色列
    const val COUNTRY_IT = "IT"//意大利
    const val COUNTRY_JM = "JM"//牙买加
    const val COUNTRY_HK = "HK"//香港
    const val COUNTRY_JO = "JO"//约旦
    const val COUNTRY_JP = "JP"//日本
    const val COUNTRY_KZ = "KZ"//哈萨克斯坦
    const val COUNTRY_KW = "KW"//科威特
    const val COUNTRY_KG = "KG"//吉尔吉斯斯坦
    const val COUNTRY_LA = "LA"//老挝
    const val COUNTRY_LV = "LV"//拉脱维亚
    const val COUNTRY_LS = "LS"//莱索托
    const val COUNTRY_LR = "LR"//利比里亚
    const val COUNTRY_LY = "LY"//利比亚
    const val COUNTRY_LI = "LI"//列支敦士登
    const val COUNTRY_LT = "LT"//立陶宛
    const val COUNTRY_LU = "LU"//卢森堡
    const val COUNTRY_MN = "MN"//蒙古
    const val COUNTRY_KR = "KR"//韩国
    const val COUNTRY_KP = "KP"//朝鲜
    const val COUNTRY_KE = "KE"//肯尼亚
    const val COUNTRY_KT = "KT"

    const val COUNTRY_NI = "NI"//尼加拉瓜

    const val COUNTRY_PH = "PH"//菲律宾
    const val COUNTRY_RU = "RU"//俄罗斯
    const val COUNTRY_SG = "SG"//新加坡
    const val COUNTRY_ES = "ES"//西班牙
    const val COUNTRY_LK = "LK"//斯里兰卡
    const val COUNTRY_CH = "CH"//瑞士
    const val COUNTRY_PI = "PI"
    const val COUNTRY_UA = "UA"//乌克兰
    const val COUNTRY_AE = "AE"//阿联酋
    const val COUNTRY_VN = "VN"//越南

    /**
     * These are plain val, not const. From Java they are read through getters on
     * AppConstants.INSTANCE, and they cannot be used as annotation arguments. The values are
     * Chinese labels, so a match needs the exact same text.
     */
    val VERSION_TYPE_NORMAL = "普通版"
    val VERSION_TYPE_TEMP = "测温版"

}
