/*
 * Animates a target view to the given scale on touch-down and back to 1 on lift or cancel, each
 * over the given duration.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.view.MotionEvent
import android.view.View

internal class ClickScaleTouchListener(private val targetView: View, private val scale: Float, private val duration: Long) : View.OnTouchListener {
   override  fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
      when (motionEvent.action) {
          MotionEvent.ACTION_DOWN -> {
              this.targetView.animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
          }
          MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
              this.targetView.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
          }
      }
        // Forwarding the event to the target keeps its own click handling and lets it decide
        // whether the gesture is consumed.
        return targetView.onTouchEvent(motionEvent)
    }
}
