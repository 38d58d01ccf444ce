/*
 * Process-wide mutable static fields, readable and writable by any code in the app, holding usage,
 * countdown and file credential values.
 */
package com.valviza.fast.free.vpn;

public class Data {
    static String PREF_USAGE = "daily_usage";
    public static boolean isConnectionDetails = false;
    public static boolean isAppDetails = false;
    public static long LongDataUsage = 0;
    public static String StringCountDown = null;
    public static String FilePassword;
    public static String FileUsername;
}
