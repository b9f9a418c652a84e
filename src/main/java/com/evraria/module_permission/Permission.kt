/*
 * Checks each permission, runs the callback only when none is missing, and otherwise explains and
 * asks. Asking returns at once and never runs the callback afterwards.
 */
package com.evraria.module_permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runs doAfterAllGranted when every permission of permissionList is granted. Otherwise it shows
 * the reasons (the second of each pair) of the missing ones, asks for them, and does not run it:
 * all-files access on the system's screen for this app, the others through the runtime request.
 */
fun Context.requestPermission(
    permissionList: MutableList<Pair<String, String>>,
    doAfterAllGranted: () -> Unit
) {
    // All-files access is not a runtime permission, so it is checked through
    // Environment.isExternalStorageManager instead of checkSelfPermission.
    val missing = permissionList.filterNot { (permission, _) ->
        if (permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }
    }
    if (missing.isEmpty()) {
        doAfterAllGranted()
        return
    }
    // Blank reasons are dropped; when every reason is blank, no toast shows.
    val reasons = missing.map { it.second }.filter { it.isNotBlank() }
    if (reasons.isNotEmpty()) {
        Toast.makeText(this, reasons.joinToString("\n"), Toast.LENGTH_LONG).show()
    }
    // All-files access goes to its settings screen for this package; the rest go into one runtime
    // request.
    val (allFiles, runtime) = missing.map { it.first }
        .partition { it == Manifest.permission.MANAGE_EXTERNAL_STORAGE }
    if (allFiles.isNotEmpty()) {
        startActivity(
            Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName"))
        )
    }
    // Only an Activity can make the runtime request; from any other Context, those permissions are
    // not requested.
    if (runtime.isNotEmpty() && this is Activity) {
        ActivityCompat.requestPermissions(this, runtime.toTypedArray(), 0)
    }
}
