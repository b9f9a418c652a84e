/*
 * Checks the launcher's rows. With all-files access granted, each row opens the right picker;
 * without it, a row opens only the system's access screen.
 */
package com.evraria.module_main

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import android.provider.Settings
import android.widget.ListView
import com.evraria.module_main.activity.AudioSelectActivity
import com.evraria.module_main.activity.VideoSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    /**
     * The launcher's content view is the ListView itself, the only child of android.R.id.content.
     */
    private fun tools(launcher: MainActivity) =
        launcher.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView

    @Test
    fun eachToolOpensItsPicker() {
        val launcher = grantedLauncher()
        val list = tools(launcher)
        // Pickers in row order: three audio tools, then five video tools.
        val pickers = List(3) { AudioSelectActivity::class.java } + List(5) { VideoSelectActivity::class.java }
        assertEquals(pickers.size, list.adapter.count)
        pickers.forEachIndexed { position, picker ->
            list.performItemClick(null, position, 0)
            // The row's label is the assertion message, naming the row that failed.
            assertEquals("${list.adapter.getItem(position)}", picker.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun withoutAllFilesAccessTheToolAsksForItAndOpensNoPicker() {
        val launcher = grantedLauncher()
        // Denies all-files access to this app through the app op that
        // Environment.isExternalStorageManager reports.
        shadowOf(launcher.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), launcher.packageName, AppOpsManager.MODE_ERRORED
        )
        tools(launcher).performItemClick(null, 3, 0)
        val asked = shadowOf(launcher).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.action)
        assertEquals("package:com.evraria.module_main", asked.dataString)
        // Nothing else started: no picker opens until access is granted.
        assertNull(shadowOf(launcher).nextStartedActivity)
    }
}
