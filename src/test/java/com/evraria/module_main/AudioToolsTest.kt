/*
 * Drives the three audio screens on real files made by ffmpeg: conversion, its play button, and
 * the two-file joining and mixing screens. Each test opens a screen the way the app does, through
 * its start function and the intent that start fired. It then taps views and waits, idling the
 * main looper, for the result toast and for the loading dialog to close.
 */
package com.evraria.module_main

import android.app.Activity
import android.os.Environment
import android.widget.ImageView
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.activity.AudioJointActivity
import com.evraria.module_main.activity.AudioMixActivity
import com.evraria.module_main.activity.AudioTransformActivity
import com.evraria.module_main.databinding.ActivityAudioMixBinding
import com.evraria.module_main.entity.formatMillis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioToolsTest {
    private lateinit var launcher: MainActivity
    private lateinit var music: File

    @Before
    fun setUp() {
        // Storage is granted before the launcher exists, because every screen here works in the
        // shared Music directory.
        launcher = grantedLauncher()
        music = publicDir(Environment.DIRECTORY_MUSIC)
    }

    /**
     * The resource id the ImageView's drawable was made from, which is how play and pause are told
     * apart.
     */
    private fun ImageView.icon() = shadowOf(drawable).createdFromResId

    @Test
    fun conversionWritesTheChosenFormatBesideItsSource() {
        val song = Media.audio(File(music, "song.mp3"), 2)
        AudioTransformActivity.start(launcher, song)
        val screen = startedBy<AudioTransformActivity>(launcher)
        assertEquals("song.mp3", screen.binding.name.text)
        assertEquals("00:00:02", screen.binding.tvTotal.text)

        // The source is already mp3, so generating before another format is chosen only warns.
        screen.binding.tvGen.performClick()
        assertEquals("音频格式已为.mp3", ShadowToast.getTextOfLatestToast())
        screen.binding.wav.performClick()
        screen.binding.tvGen.performClick()
        // The dialog appears as soon as work starts, before any result toast.
        assertTrue(loading())
        waitFor { ShadowToast.getTextOfLatestToast() == "转换成功" && !loading() }
        val wav = File(music, "song.wav")
        assertEquals("wav", Media.probe(wav, "format=format_name"))

        // The host thinks this file lasts two seconds, but ffmpeg cannot read it, so the screen
        // opens and the work ends in the failure toast.
        AudioTransformActivity.start(launcher, Media.broken(File(music, "noise.mp3")))
        startedBy<AudioTransformActivity>(launcher).binding.run { this.wav.performClick(); tvGen.performClick() }
        waitFor { ShadowToast.getTextOfLatestToast() == "转换失败" && !loading() }

        // Opened with no file, the screen closes instead of failing.
        assertTrue(Robolectric.buildActivity(AudioTransformActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun playControlSwitchesBetweenPlayAndPause() {
        val song = Media.audio(File(music, "song.mp3"), 2)
        AudioTransformActivity.start(launcher, song)
        val control = startedBy<AudioTransformActivity>(launcher).binding.ivControl
        control.performClick()
        assertEquals(R.drawable.icon_pause, control.icon())
        control.performClick()
        assertEquals(R.drawable.icon_play_2, control.icon())
    }

    /**
     * Shared by joining and mixing, which use the same binding. It checks both files' names and
     * lengths, that dragging each range updates its labels, that only one player plays at a time,
     * and that generating ends with the done toast.
     */
    private inline fun <reified A : BaseViewModelActivity<ActivityAudioMixBinding, *>> twoAudioScreen(
        open: (Activity, File, File) -> Unit,
        done: String
    ) {
        val first = Media.audio(File(music, "first.mp3"), 2)
        val second = Media.audio(File(music, "second.mp3"), 3)
        open(launcher, first, second)
        val b = startedBy<A>(launcher).binding
        assertEquals("first.mp3", b.name1.text)
        assertEquals("second.mp3", b.name2.text)
        assertEquals("00:00:02", b.tvTotal1.text)
        assertEquals("00:00:03", b.tvTotal2.text)
        // Before any drag the span is the whole file, so its duration label equals the file's
        // measured length.
        assertEquals(Media.durationMs(second).formatMillis(), b.tvDuration2.text)

        // Moves the first start thumb to a quarter of the track and the second end thumb to the
        // middle.
        b.rsRange1.drag(0f, 0.25f)
        b.rsRange2.drag(1f, 0.5f)
        val (start1, end1) = b.rsRange1.values.map { it.toLong() }
        val (start2, end2) = b.rsRange2.values.map { it.toLong() }
        assertNotEquals(0L, start1)
        assertEquals(start1.formatMillis(), b.tvStartTime1.text)
        assertEquals((end1 - start1).formatMillis(), b.tvDuration1.text)
        assertNotEquals(Media.durationMs(second), end2)
        assertEquals(end2.formatMillis(), b.tvEndTime2.text)
        assertEquals((end2 - start2).formatMillis(), b.tvDuration2.text)

        b.ivControl1.performClick()
        assertEquals(R.drawable.icon_pause, b.ivControl1.icon())
        // Starting the second player puts the first back to its play icon.
        b.ivControl2.performClick()
        assertEquals(R.drawable.icon_play_2, b.ivControl1.icon())
        assertEquals(R.drawable.icon_pause, b.ivControl2.icon())
        b.ivControl2.performClick()
        assertEquals(R.drawable.icon_play_2, b.ivControl2.icon())

        b.tvGen.performClick()
        assertTrue(loading())
        // Only the toast's start is matched, so text after done does not matter.
        waitFor { "${ShadowToast.getTextOfLatestToast()}".startsWith(done) && !loading() }
    }

    @Test
    fun joiningShowsBothFilesSpansAndPlayersAndEndsWithItsMessage() =
        twoAudioScreen<AudioJointActivity>(AudioJointActivity::start, "拼接成功")

    @Test
    fun mixingShowsBothFilesSpansAndPlayersAndEndsWithItsMessage() =
        twoAudioScreen<AudioMixActivity>(AudioMixActivity::start, "混合成功")
}
