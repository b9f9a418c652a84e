/*
 * Checks pure rules behind the screens: clock text, which files count as video, and how the
 * pickers format sizes and modification times.
 */
package com.evraria.module_main

import com.evraria.module_main.activity.AudioSelectActivity
import com.evraria.module_main.activity.VideoSelectActivity
import com.evraria.module_main.entity.formatMillis
import com.evraria.module_main.entity.formatTime
import com.evraria.module_main.entity.isVideoFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun clockTextsWrapAtTwentyFourHours() {
        // 3_723_000 ms is 1 h 2 min 3 s. 86_400_000 ms is 24 h and 90_001_000 ms is 25 h 1 s, so
        // the hours wrap to 00 and 01.
        assertEquals("01:02:03", 3_723_000L.formatTime())
        assertEquals("00:00:00", 86_400_000L.formatTime())
        assertEquals("01:00:01", 90_001_000L.formatTime())
        assertEquals("01:02:03.450", 3_723_450L.formatMillis())
        assertEquals("00:00:00.001", 86_400_001L.formatMillis())
    }

    @Test
    fun videoFilesGoByExtensionInAnyCaseButNotHidden() {
        assertTrue(File("dir/clip.MP4").isVideoFile)
        assertTrue(File("talk.webm").isVideoFile)
        assertFalse(File(".clip.mp4").isVideoFile)
        assertFalse(File("song.mp3").isVideoFile)
        assertFalse(File("mp4").isVideoFile)
    }

    @Test
    fun pickersShowSizesInPowersOf1024AndLocalMinutes() {
        val video = VideoSelectActivity()
        val audio = AudioSelectActivity()
        // 1536 / 1024 gives 1.50 KB. shl 20 and shl 30 make exact megabytes and gigabytes. Sizes
        // below 1024 stay in whole bytes.
        for ((size, text) in listOf(1023L to "1023 B", 1536L to "1.50 KB", 5L shl 20 to "5.00 MB", 3L shl 30 to "3.00 GB")) {
            assertEquals(text, video.formatFileSize(size))
            assertEquals(text, with(audio) { size.formatFileSize() })
        }
        val zone = TimeZone.getDefault()
        try {
            // The instant is 01:30 UTC, so a zone eight hours ahead reads 09:30. finally restores
            // the default zone for other tests.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"))
            assertEquals("2024-01-05 09:30", video.formatFileLastModified(1_704_418_200_000L))
            assertEquals("2024-01-05 09:30", with(audio) { 1_704_418_200_000L.formatFileLastModified() })
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
