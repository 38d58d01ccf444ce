/*
 * Returns how many processors the JVM reports as available at the moment of the call.
 */
package com.valviza.fast.free.vpn.utils

class SystemUtil {
    companion object {
        fun getCpuCores(): Int {
            return Runtime.getRuntime().availableProcessors()
        }
    }
}
