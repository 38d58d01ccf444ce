/*
 * Measures round-trip time to a host by running the system ping command and reading its output
 * line by line. The PingNetEntity passed in supplies the host, count and deadline, collects every
 * output line in resultBuffer and receives the time as a string.
 */
package com.valviza.fast.free.vpn.utils

import com.valviza.fast.free.vpn.entity.PingNetEntity
import java.io.IOException
import kotlin.math.ceil

class PingNetUtil {
    companion object {
        private const val NO_ANSWER = "9999"
        // "rtt min/avg/max/mdev = 0.045/0.052/0.061/0.006 ms": the average is taken
        private val SUMMARY = Regex("""=\s*[\d.]+/([\d.]+)/""")
        /**
         * Per-reply times such as "time=12.3 ms" or "time<1 ms", used only when no summary average
         * was read.
         */
        private val REPLY = Regex("""time[=<]\s*([\d.]+)\s*ms""")

        /**
         * Runs the system ping and sets pingTime to the round trip in whole milliseconds, rounded
         * up so a reply is never "0", or to "9999" when nothing answers.
         */
        fun ping(pingNetEntity: PingNetEntity): PingNetEntity {
            // Set before anything runs, so an IOException, an interrupt or output with no time in
            // it all leave this value.
            pingNetEntity.pingTime = NO_ANSWER
            try {
                val process = ProcessBuilder(
                    "ping",
                    "-c", pingNetEntity.pingCount.toString(),
                    "-w", pingNetEntity.timeOut.toString(),
                    pingNetEntity.ip
                ).redirectErrorStream(true).start()
                var average: Double? = null
                val replies = ArrayList<Double>()
                process.inputStream.bufferedReader().useLines { lines ->
                    lines.forEach { line ->
                        pingNetEntity.resultBuffer.append(line).append("\n")
                        // Only the summary line carries min/avg/max, so its numbers are never also
                        // counted as a reply time.
                        if (line.contains("min/avg/max")) {
                            SUMMARY.find(line)?.let { average = it.groupValues[1].toDoubleOrNull() }
                        } else {
                            REPLY.find(line)?.groupValues?.get(1)?.toDoubleOrNull()?.let { replies.add(it) }
                        }
                    }
                }
                process.waitFor()
                // The summary average wins; otherwise replies of 10.2 and 11.0 ms average 10.6,
                // which ceil turns into "11" below.
                val time = average ?: if (replies.isEmpty()) null else replies.average()
                if (time != null) {
                    // ceil alone would give "0" for a 0.0 ms reply; coerceAtLeast raises that to
                    // 1.
                    pingNetEntity.pingTime = ceil(time).toLong().coerceAtLeast(1L).toString()
                }
            } catch (e: IOException) {
                MyLogUtils.getInstance().logi("PingNetUtil--" + e)
            } catch (e: InterruptedException) {
                // waitFor cleared the interrupt flag when it threw; setting it again lets the
                // caller still see the interrupt.
                Thread.currentThread().interrupt()
            }
            return pingNetEntity
        }
    }
}
