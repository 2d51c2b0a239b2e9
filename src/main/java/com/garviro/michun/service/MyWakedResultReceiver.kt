/*
 * Receives JPush wake callbacks and passes the wake type unchanged to the base receiver.
 */
package com.garviro.michun.service

import cn.jpush.android.service.WakedResultReceiver

class MyWakedResultReceiver : WakedResultReceiver() {
    override fun onWake(type: Int) {
        super.onWake(type)
    }
}
