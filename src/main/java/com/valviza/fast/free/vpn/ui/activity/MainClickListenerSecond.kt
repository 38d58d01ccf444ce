/*
 * Another shared click listener object; a click on an attached view has no effect.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.view.View

internal object MainClickListenerSecond: View.OnClickListener {
    override fun onClick(view: View?) {

    }


}
