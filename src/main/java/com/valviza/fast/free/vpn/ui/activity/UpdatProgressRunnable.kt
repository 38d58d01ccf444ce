/*
 * Shows the state of an auto-update download in the mainContentVersion label, choosing the text by
 * the given UpdateState. START and UPDATING make the label visible, and UPDATING puts the progress
 * value into its message. FAIL and SUCCESS set a final message and then hide the label five
 * seconds later from a GlobalScope coroutine that posts back to the UI thread.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.view.View
import android.widget.TextView
import com.valviza.fast.free.vpn.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class UpdatProgressRunnable(
    private val activity: MainVpnActivity,
    private val state: MainVpnActivity.UpdateState,
    private val progress: Int
) : Runnable {

    override fun run() {
        // Returns at once if the activity is already destroyed, so no view lookups happen on a
        // torn-down activity.
        if (activity.isDestroyed) {
            return
        }
        when (state) {
            MainVpnActivity.UpdateState.START -> {
                activity.findViewById<TextView>(R.id.mainContentVersion).visibility = (View.VISIBLE)
                activity.findViewById<TextView>(R.id.mainContentVersion)
                    .setText(activity.getString(R.string.android_auto_update_download_start))
            }
            // progress is the format argument of the progress string, so 42 fills its placeholder
            // with 42. No range check is made here.
            MainVpnActivity.UpdateState.UPDATING -> {
                activity.findViewById<TextView>(R.id.mainContentVersion).visibility = (View.VISIBLE)
                activity.findViewById<TextView>(R.id.mainContentVersion).setText(
                    activity.getString(
                        R.string.android_auto_update_download_progress,
                        progress
                    )
                )
            }
            // Unlike START and UPDATING, this branch leaves visibility unchanged. The text shows
            // only if the label is already visible.
            MainVpnActivity.UpdateState.FAIL -> {
                activity.findViewById<TextView>(R.id.mainContentVersion)
                    .setText(activity.getString(R.string.android_auto_update_download_fail))
                // GlobalScope.launch runs off the main thread by default, so hiding the label is
                // posted through runOnUiThread after the 5000 ms delay.
                GlobalScope.launch {
                    delay(5 * 1000)
                    activity.runOnUiThread {
                        activity.findViewById<TextView>(R.id.mainContentVersion).visibility =
                            (View.GONE)
                    }
                }
            }
            // Works like FAIL but with the success text, and also hides the label after 5000 ms.
            MainVpnActivity.UpdateState.SUCCESS -> {
                activity.findViewById<TextView>(R.id.mainContentVersion)
                    .setText(activity.getString(R.string.android_auto_update_download_success))
                GlobalScope.launch {
                    delay(5 * 1000)
                    activity.runOnUiThread {
                        activity.findViewById<TextView>(R.id.mainContentVersion).visibility =
                            (View.GONE)
                    }
                }
            }
        }
    }
}
