/*
 * Helpers for choosing and inspecting media files: a video extension check that skips hidden
 * files, launchers that open the video or audio selection screen only once the storage permission
 * is granted, duration reading through MediaMetadataRetriever, and clock-style formatting of
 * milliseconds. A duration read by getVideoDuration or getAudioDuration can be passed straight to
 * formatTime or formatMillis.
 */
package com.evraria.module_main.entity

import android.Manifest
import android.content.Context
import android.media.MediaMetadataRetriever
import com.evraria.module_main.activity.AudioSelectActivity
import com.evraria.module_main.activity.VideoSelectActivity
import com.evraria.module_permission.requestPermission
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** 判断文件是否是视频文件（大小写均可，隐藏文件除外） */
val File.isVideoFile: Boolean
    get() {
        val name = this.name
        // Names starting with a dot are rejected before the extension is checked, so ".clip.mp4"
        // is not a video.
        if (name.startsWith('.')) return false

        // Lowercasing lets "CLIP.MP4" match "mp4"; only the text after the last dot counts.
        val ext = this.extension.lowercase()
        return ext in videoExtensions
    }

/**
 * 扩展函数，调用后会检查应用是否拥有相应权限，如果没有则会请求相应权限
 * 如果要追加其他权限请修改参数列表内容
 *
 * @param min 最少选择个数
 * @param max 最多选择个数
 * @param block 结果回调
 */
fun Context?.requireVideo(
    min: Int = 1,
    max: Int = 1,
    block: (ctx: Context, list: List<File>) -> Unit
) {
    // A null receiver requests nothing, so no screen opens and block is never called.
    this?.requestPermission(
        permissionList = mutableListOf(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE to ""
        ),
        doAfterAllGranted = { VideoSelectActivity.start(this, min, max, block) }
    )
}

/**
 * 扩展函数，调用后会检查应用是否拥有相应权限，如果没有则会请求相应权限
 * 如果要追加其他权限请修改参数列表内容
 *
 * @param min 最少选择个数
 * @param max 最多选择个数
 * @param block 结果回调
 */
fun Context?.requireAudio(
    min: Int = 1,
    max: Int = 1,
    block: (ctx: Context, list: List<File>) -> Unit
) {
    this?.requestPermission(
        permissionList = mutableListOf(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE to ""
        ),
        doAfterAllGranted = { AudioSelectActivity.start(this, min, max, block) }
    )
}

/**
 * 获取视频的时长（单位：毫秒）
 * @return 视频时长（毫秒）
 */
fun File.getVideoDuration(): Long {
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(this.absolutePath)
        // A missing duration key yields 0; a value that is not a number makes toLong throw.
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
    } finally {
        // Release runs in finally, even when setDataSource throws.
        retriever.release()
    }
}

/**
 * 将毫秒时间格式化成 "00:00:00"
 * @return 格式化后的字符串
 */
fun Long.formatTime(): String {
    // HH wraps at 24 hours: 3_723_000 gives "01:02:03", but 90_061_000 (25h 1m 1s) gives
    // "01:01:01".
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault()) // 设置时间格式
    timeFormat.timeZone = TimeZone.getTimeZone("UTC") // 使用 UTC 时区避免本地时区偏移
    return timeFormat.format(Date(this))
}

/**
 * 将毫秒时间格式化成 "00:00:00.000"
 * @return 格式化后的字符串
 */
fun Long.formatMillis(): String {
    // For example, 3_723_456 gives "01:02:03.456".
    val dateFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
    dateFormat.timeZone = TimeZone.getTimeZone("UTC") // 使用 UTC 时区避免本地时区偏移
    return dateFormat.format(Date(this))
}


/**
 * 获取音频的时长（单位：毫秒）
 * @return 音频时长（毫秒）
 */
fun File.getAudioDuration(): Long {
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(this.absolutePath)
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
    } finally {
        retriever.release()
    }
}

/**
 * Entries are lowercase because isVideoFile compares them with a lowercased extension.
 */
private val videoExtensions = listOf(
    "mp4", "avi", "mkv", "flv", "mov", "wmv", "webm", "mpeg", "mpg"
)
