/*
 * Runs each video tool end to end on a two-second clip made by ffmpeg in Movies. Each test sets
 * options through buttons, popup menus and the range slider, generates, and waits for the toast.
 * It then checks the written file with ffprobe or by its bytes. Other tests check the failure
 * toasts on an unreadable file and the bounds of the step buttons.
 */
package com.evraria.module_main

import android.os.Environment
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.evraria.module_main.activity.VideoCompressActivity
import com.evraria.module_main.activity.VideoCutoutActivity
import com.evraria.module_main.activity.VideoGifActivity
import com.evraria.module_main.activity.VideoTransformActivity
import com.evraria.module_main.activity.VideoVoiceActivity
import com.evraria.module_main.entity.formatMillis
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.interfaces.BaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class VideoToolsTest {
    private lateinit var launcher: MainActivity
    private lateinit var movies: File
    private lateinit var clip: File

    @Before
    fun setUp() {
        launcher = grantedLauncher()
        movies = publicDir(Environment.DIRECTORY_MOVIES)
        // Each test gets a fresh clip whose length the host knows.
        clip = Media.video(File(movies, "clip.mp4"))
    }

    /** Taps gen and waits for the toast that begins with done, with the loading dialog gone. */
    private fun generate(gen: View, done: String) {
        gen.performClick()
        // Waits for the toast's start and for the dialog to close, so the work is finished.
        waitFor {
            "${ShadowToast.getTextOfLatestToast()}".startsWith(done) && !loading()
        }
    }

    /**
     * single fails unless exactly one file in dir matches, so a test deletes an earlier output
     * before generating again.
     */
    private fun output(dir: File, prefix: String, suffix: String) =
        dir.listFiles()!!.single { it.name.startsWith(prefix) && it.name.endsWith(suffix) }

    private fun choose(anchor: View, index: Int) {
        anchor.performClick()
        idle()
        // The anchor's menu is the newest PopMenu; clicking with a real row view picks entry
        // index.
        val list = BaseDialog.getRunningDialogList().filterIsInstance<PopMenu>().last().dialogImpl.listMenu
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        idle()
    }

    private fun View.tap(times: Int) = repeat(times) { performClick() }

    @Test
    fun conversionWritesTheChosenContainerBesideItsSource() {
        VideoTransformActivity.start(launcher, clip)
        val b = startedBy<VideoTransformActivity>(launcher).binding
        // The clip is already mp4, so generating only warns.
        b.tvGen.performClick()
        assertEquals("视频格式已为.mp4", ShadowToast.getTextOfLatestToast())
        b.btnAvi.performClick()
        generate(b.tvGen, "转换成功")
        assertEquals("avi", Media.probe(File(movies, "clip.avi"), "format=format_name"))
    }

    @Test
    fun compressionShowsBothSizes() {
        VideoCompressActivity.start(launcher, clip)
        val b = startedBy<VideoCompressActivity>(launcher).binding
        assertEquals(FileUtils.getSize(clip), b.tvSize1.text)
        generate(b.tvGen, "压缩成功")
        // The output lies beside the source with a compress_ prefix, and its size shows in the
        // same format as the source's.
        assertEquals(FileUtils.getSize(output(movies, "compress_", "clip.mp4")), b.tvSize2.text)
    }

    @Test
    fun cuttingKeepsTheSelectedSpan() {
        VideoCutoutActivity.start(launcher, clip)
        val b = startedBy<VideoCutoutActivity>(launcher).binding
        b.rsRange.drag(0f, 0.25f)
        // Start thumb to a quarter of the track, end thumb to three quarters.
        b.rsRange.drag(1f, 0.75f)
        val (start, end) = b.rsRange.values.map { it.toLong() }
        assertEquals(start.formatMillis(), b.card1Start.text)
        assertEquals((end - start).formatMillis(), b.tvDuration.text)
        generate(b.tvGen, "裁剪成功")
        val cut = output(movies, "cutout_", "clip.mp4")
        val lasts = Media.durationMs(cut)
        assertTrue("$lasts ms for ${end - start}", abs(lasts - (end - start)) < 100)

        // A second of fade at each end starts and ends the span in the dark.
        cut.delete()
        // btnAdd3 steps the card2Start seconds and btnAdd4 the card2End seconds.
        b.btnAdd3.performClick()
        b.btnAdd4.performClick()
        generate(b.tvGen, "裁剪成功")
        val frames = Media.brightness(output(movies, "cutout_", "clip.mp4"))
        // Frames darker than 20 of 255 at both ends show both fades applied.
        assertTrue("$frames", frames.first() < 20 && frames.last() < 20)
    }

    @Test
    fun gifTakesTheChosenFrameRateAndSize() {
        VideoGifActivity.start(launcher, clip)
        val b = startedBy<VideoGifActivity>(launcher).binding
        // Entry 0 is 160 x 120, half the 320 x 240 source each way.
        choose(b.tvResolution, 0)
        assertEquals("160 x 120", b.tvResolution.text)
        b.btnMinus3.tap(5)
        assertEquals("5 FPS", b.card2Start.text)
        // The GIF tool uses the same toast words and the same cutout_ prefix as cutting.
        generate(b.tvGen, "裁剪成功")
        val gif = output(movies, "cutout_", "clip.gif")
        // Values come in the order asked: codec, width, height, and frame rate as a fraction.
        assertEquals("gif,160,120,5/1", Media.probe(gif, "stream=codec_name,width,height,r_frame_rate"))
    }

    @Test
    fun soundGoesToMusicAtTheChosenBitRateAndQuality() {
        VideoVoiceActivity.start(launcher, clip)
        val b = startedBy<VideoVoiceActivity>(launcher).binding
        choose(b.tvResolution, 4)
        assertEquals("低质量: 64 kbps", b.tvResolution.text)
        choose(b.tvQuality, 0)
        assertEquals("最高质量", b.tvQuality.text)
        generate(b.tvGen, "裁剪成功")
        val mp3 = output(publicDir(Environment.DIRECTORY_MUSIC), "cutout_", "clip.mp3")
        assertEquals("mp3,audio", Media.probe(mp3, "stream=codec_name,codec_type"))
        // The first frame, after the ID3v2 tag, and all that follow carry the bit rate that -b:a
        // asked for, whatever the quality.
        val bytes = mp3.readBytes()
        // An ID3v2 tag has a 10-byte header whose last four bytes hold the body size seven bits
        // each, so tag is the offset of the first MPEG frame.
        val tag = 10 + (0..3).fold(0) { size, i -> size shl 7 or bytes[6 + i].toInt() }
        // MPEG-1 Layer III bit rates, in the order of the frame header's four-bit index.
        val kbps = listOf(0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
        // The frame header's third byte carries that index in its top four bits.
        assertEquals(64, kbps[(bytes[tag + 2].toInt() shr 4) and 15])
        assertEquals("64000", Media.probe(mp3, "stream=bit_rate"))
    }

    @Test
    fun eachToolSaysSoWhenFfmpegFails() {
        // The host believes this file lasts two seconds, so every screen opens normally and only
        // the ffmpeg work fails.
        val broken = Media.broken(File(movies, "broken.mp4"))
        VideoTransformActivity.start(launcher, broken)
        val transform = startedBy<VideoTransformActivity>(launcher).binding
        transform.btnAvi.performClick()
        generate(transform.tvGen, "转换失败")
        VideoCompressActivity.start(launcher, broken)
        generate(startedBy<VideoCompressActivity>(launcher).binding.tvGen, "压缩失败")
        VideoCutoutActivity.start(launcher, broken)
        generate(startedBy<VideoCutoutActivity>(launcher).binding.tvGen, "裁剪失败")
        VideoGifActivity.start(launcher, broken)
        generate(startedBy<VideoGifActivity>(launcher).binding.tvGen, "裁剪失败")
        VideoVoiceActivity.start(launcher, broken)
        generate(startedBy<VideoVoiceActivity>(launcher).binding.tvGen, "裁剪失败")
    }

    @Test
    fun stepButtonsKeepTheirBounds() {
        VideoCutoutActivity.start(launcher, clip)
        val b = startedBy<VideoCutoutActivity>(launcher).binding
        val total = Media.durationMs(clip)
        // At the bounds the steps do nothing: the start stays 0 and the end stays the whole
        // length.
        b.btnMinus1.performClick()
        b.btnAdd2.performClick()
        assertEquals(0L.formatMillis(), b.card1Start.text)
        assertEquals(total.formatMillis(), b.card1End.text)
        // Each step is 1 ms, so the span shrinks by 2 ms to total - 2.
        b.btnAdd1.performClick()
        b.btnMinus2.performClick()
        assertEquals(1L.formatMillis(), b.card1Start.text)
        assertEquals((total - 1).formatMillis(), b.card1End.text)
        assertEquals((total - 2).formatMillis(), b.tvDuration.text)
        // Dragging the start thumb to the end makes the ends meet; the steps then cannot move them
        // past each other, leaving a zero span.
        b.rsRange.drag(0f, 1f)
        val met = b.card1End.text
        assertEquals(met, b.card1Start.text)
        b.btnAdd1.performClick()
        b.btnMinus2.performClick()
        assertEquals(met, b.card1Start.text)
        assertEquals(met, b.card1End.text)
        assertEquals(0L.formatMillis(), b.tvDuration.text)

        // Fade seconds stay between 0 and 5: seven taps up stop at 5, and taps down at 0 do
        // nothing.
        b.btnAdd3.tap(7)
        b.btnMinus4.tap(2)
        assertEquals("5秒", b.card2Start.text)
        assertEquals("0秒", b.card2End.text)
        b.btnAdd4.tap(7)
        b.btnMinus3.tap(7)
        assertEquals("0秒", b.card2Start.text)
        assertEquals("5秒", b.card2End.text)

        VideoGifActivity.start(launcher, clip)
        val gif = startedBy<VideoGifActivity>(launcher).binding
        // The GIF frame rate stays between 1 and 20 FPS.
        gif.btnAdd3.tap(12)
        assertEquals("20 FPS", gif.card2Start.text)
        gif.btnMinus3.tap(25)
        assertEquals("1 FPS", gif.card2Start.text)
    }
}
