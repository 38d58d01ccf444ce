/*
 * Shows a full-screen dialog that back presses and outside taps cannot close, so the only way out
 * is tapping the firstAgree view.
 */
package com.valviza.fast.free.vpn.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.valviza.fast.free.vpn.R

class FirstInDialog(context: Context) : AlertDialog(context), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_in_layout)
        // With both cancel paths turned off, dismiss in onClick is the only way the dialog closes.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The window is nullable, so each attribute change is skipped when there is no window, and
        // the changed params are written back for them to apply.
        val wl: WindowManager.LayoutParams? = window?.attributes
        wl?.gravity = Gravity.CENTER
        wl?.height = WindowManager.LayoutParams.MATCH_PARENT
        wl?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = wl
        findViewById<TextView>(R.id.firstAgree).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Taps on any other view id fall through and leave the dialog open.
            R.id.firstAgree -> dismiss()
        }
    }
}
