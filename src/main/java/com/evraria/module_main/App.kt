/*
 * Initializes DialogX when the process starts, before any activity can open a dialog.
 */
package com.evraria.module_main

import android.app.Application
import com.kongzue.dialogx.DialogX

/** Sets up DialogX, which the screens' menus and loading dialog use. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        DialogX.init(this)
    }
}
