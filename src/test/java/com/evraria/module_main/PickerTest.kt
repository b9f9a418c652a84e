/*
 * Tests both pickers on files laid out in shared storage. It covers which files they list and how
 * a search swaps in a result list. It also covers taps that select and unselect, toasts that
 * enforce the minimum and maximum counts, and a confirm that finishes the picker and starts the
 * tool with the chosen files.
 */
package com.evraria.module_main

import android.os.Environment
import android.view.View
import com.evraria.module_main.activity.AudioJointActivity
import com.evraria.module_main.activity.AudioSelectActivity
import com.evraria.module_main.activity.VideoSelectActivity
import com.evraria.module_main.activity.VideoTransformActivity
import com.evraria.module_main.databinding.ItemFileSelectVideoBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PickerTest {
    private lateinit var launcher: MainActivity

    @Before
    fun setUp() {
        launcher = grantedLauncher()
    }

    /**
     * Writes the file's own name as its content, creating missing parent directories first.
     */
    private fun File.touch(name: String) = File(this, name).apply { parentFile!!.mkdirs(); writeText(name) }

    @Test
    fun videoPickerFindsSearchesBoundsAndHandsOn() {
        val movies = publicDir(Environment.DIRECTORY_MOVIES)
        val dcim = publicDir(Environment.DIRECTORY_DCIM)
        val clip = movies.touch("clip.mp4")
        // Nested directories, upper-case extensions and DCIM are searched; dot-names and non-video
        // extensions are not listed.
        movies.touch("trip/Beach.MKV")
        dcim.touch("Camera/cat.Mov")
        movies.touch(".hidden.mp4")
        dcim.touch("notes.txt")
        VideoTransformActivity.start(launcher)
        val picker = startedBy<VideoSelectActivity>(launcher)
        // The three videos from both directories, in this order.
        assertEquals(listOf("Beach.MKV", "cat.Mov", "clip.mp4"), picker.mFiles.map { it.name })
        assertEquals(3, picker.binding.list.adapter!!.itemCount)

        // A submitted query shows the result list and hides the full list.
        picker.binding.search.setQuery("cat", true)
        assertEquals(View.VISIBLE, picker.binding.resultList.visibility)
        assertEquals(View.GONE, picker.binding.list.visibility)
        assertEquals(1, picker.binding.resultList.adapter!!.itemCount)
        picker.binding.resultList.row(0).performClick()
        assertTrue(ItemFileSelectVideoBinding.bind(picker.binding.resultList.row(0)).cbSelect.isChecked)
        // A second tap on the same row unselects it.
        picker.binding.resultList.row(0).performClick()
        assertEquals(emptyList<File>(), picker.mSelectedFiles)

        picker.binding.titleBar.rightView.performClick()
        assertEquals("最少选择1个", ShadowToast.getTextOfLatestToast())
        // The video picker takes one file: the second pick is refused with a toast, and the first
        // stays selected.
        picker.binding.list.row(2).performClick()
        picker.binding.list.row(0).performClick()
        assertEquals("最多选择1个", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(clip), picker.mSelectedFiles)

        picker.binding.titleBar.rightView.performClick()
        assertTrue(picker.isFinishing)
        val handed = shadowOf(picker).nextStartedActivity
        assertEquals(VideoTransformActivity::class.java.name, handed.component!!.className)
        // The chosen file reaches the tool as the Serializable extra file.
        assertEquals(clip, handed.getSerializableExtra("file"))
    }

    @Test
    fun audioPickerListsMusicAudioWithoutPcmAndHandsOnBoth() {
        AudioJointActivity.start(launcher)
        // Music holds no audio yet, so a search finds nothing.
        val empty = startedBy<AudioSelectActivity>(launcher)
        empty.binding.search.setQuery("a", true)
        assertEquals(0, empty.binding.resultList.adapter!!.itemCount)

        val audio = File(publicDir(Environment.DIRECTORY_MUSIC), "audio")
        val first = Media.audio(File(audio, "a.mp3"), 1)
        val second = Media.audio(File(audio, "b.wav"), 1)
        // .pcm files are left out of the list.
        audio.touch("c.pcm")
        AudioJointActivity.start(launcher)
        val picker = startedBy<AudioSelectActivity>(launcher)
        assertEquals(listOf("a.mp3", "b.wav"), picker.files.map { it.name }.sorted())
        // Row positions looked up by name, because the list order is not asserted.
        val rows = picker.files.map { it.name }

        // Only a.mp3 contains "a.", so it is row 0 of the results.
        picker.binding.search.setQuery("a.", true)
        picker.binding.resultList.row(0).performClick()
        picker.binding.resultList.row(0).performClick()
        assertEquals(emptyList<File>(), picker.selectedFiles)

        picker.binding.list.row(rows.indexOf("a.mp3")).performClick()
        picker.binding.titleBar.rightView.performClick()
        assertEquals("最少选择2个", ShadowToast.getTextOfLatestToast())
        // A refused confirm leaves the picker open.
        assertFalse(picker.isFinishing)
        picker.binding.list.row(rows.indexOf("b.wav")).performClick()
        picker.binding.titleBar.rightView.performClick()

        // The picker, not the launcher, starts the tool, and the tool shows both files.
        val tool = startedBy<AudioJointActivity>(picker)
        assertEquals(first.name, tool.binding.name1.text)
        assertEquals(second.name, tool.binding.name2.text)
    }
}
