/*
 * Helpers shared by the tests. Media makes real audio and video with the host's ffmpeg and
 * ffprobe, then registers each file's length with Robolectric's metadata retriever and media
 * player. The other helpers grant storage, start activities from the intents the app fired, and
 * idle the main looper while background work runs. They also lay out lists and drag sliders as a
 * user would.
 */
package com.evraria.module_main

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.RangeSlider
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import kotlin.math.roundToLong

/** Media made by ffmpeg at test time; Robolectric, as the host, is told each file's duration. */
object Media {
    fun ffmpeg(vararg args: String) {
        // -nostdin stops ffmpeg from reading the test's input, -y overwrites existing output, and
        // -v error prints only errors; any non-zero exit fails the test.
        val code = ProcessBuilder(listOf("ffmpeg", "-nostdin", "-y", "-v", "error") + args).inheritIO().start().waitFor()
        check(code == 0) { "ffmpeg ${args.toList()} exited with $code" }
    }

    /**
     * csv=p=0 prints bare comma-separated values without section names, e.g. wav for
     * format=format_name.
     */
    fun probe(file: File, entries: String): String =
        ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.path)
            .start().inputStream.bufferedReader().readText().trim()

    fun audio(file: File, seconds: Int): File {
        file.parentFile!!.mkdirs()
        ffmpeg("-f", "lavfi", "-i", "sine=d=$seconds", file.path)
        return hostKnows(file)
    }

    fun video(file: File): File {
        file.parentFile!!.mkdirs()
        // Two seconds of test pattern at 320x240 and 10 fps, plus a sine track; -shortest ends at
        // the shorter stream.
        ffmpeg("-f", "lavfi", "-i", "testsrc=d=2:s=320x240:r=10", "-f", "lavfi", "-i", "sine=d=2", "-shortest", file.path)
        return hostKnows(file)
    }

    /** A file that no decoder reads, which the host takes for two seconds of media. */
    fun broken(file: File): File {
        file.writeText("not media")
        return hostKnows(file, 2000)
    }

    /**
     * ffprobe reports seconds as a decimal, so 2.0051 s becomes 2005 ms.
     */
    fun durationMs(file: File) = (probe(file, "format=duration").toDouble() * 1000).roundToLong()

    /** The average brightness (0 to 255) of each of the video's frames. */
    fun brightness(file: File): List<Int> =
        ProcessBuilder("ffmpeg", "-v", "error", "-i", file.path, "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "gray", "-")
            .start().inputStream.readBytes().map { it.toInt() and 255 }

    private fun hostKnows(file: File, ms: Long = durationMs(file)): File {
        // The retriever then reports ms as the duration, and the player gets media info of ms with
        // no preparation delay.
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(ms.toInt(), 0))
        return file
    }
}

/** Mounted shared storage that this app may manage, as a user who granted all-files access has. */
fun grantStorage() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    ShadowEnvironment.addExternalDir("sdcard")
}

/** The launcher, opened once the user has granted all-files access. */
fun grantedLauncher(): MainActivity {
    grantStorage()
    // setup runs create, start and resume, so the launcher can take clicks at once.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Whether the loading dialog shows. */
fun loading() = BaseDialog.getRunningDialogList().any { it is WaitDialog }

fun publicDir(type: String): File = Environment.getExternalStoragePublicDirectory(type).apply { mkdirs() }

/**
 * Runs the main looper's tasks due within the next 500 ms of its clock.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

/** Idles the main looper until what holds, while ffmpeg works on another thread. */
fun waitFor(what: () -> Boolean) {
    // Fails after a minute of wall time. Each round sleeps 20 ms so the worker thread can
    // progress, then runs what the worker posted to the main thread.
    val end = System.currentTimeMillis() + 60_000
    while (!what()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        idle()
    }
}

/** The activity that from started last, created from that very intent. */
inline fun <reified A : Activity> startedBy(from: Activity): A {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(A::class.java.name, intent.component!!.className)
    // Built from the fired intent so its extras reach the new activity; idle lets setup work the
    // activity posted finish.
    return Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }
}

fun RecyclerView.row(position: Int): View {
    // A RecyclerView without a parent has no size, so measuring and laying it out at 480 by 2000
    // creates the row holders; !! fails when the position has no laid-out row.
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 2000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** A finger that moves a thumb from one point of the track (0 to 1) to another. */
fun RangeSlider.drag(from: Float, to: Float) {
    val y = height / 2f
    // x is the fraction of the width and y the vertical middle; the down, two moves and up form
    // one drag.
    for ((action, at) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2,
        MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, width * at, y, 0))
    }
}
