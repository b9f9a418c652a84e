/*
 * Lets the user pick a trim range on each of two audio files, preview either file through one
 * shared MediaPlayer, and mix the two trimmed clips into a new file with FFmpeg. The screen
 * receives two File extras, reads their durations, and sets each seek bar and range slider to run
 * from zero to the file's length in milliseconds. playIdx and isPlay track which file is playing,
 * a one-second TimerTask advances the shown position, and doPause stops both tasks and resets the
 * player so the next play can set a new source. Generation runs on an IO coroutine in this order:
 * each file goes through doTrans and then doCut, an amix command joins the clips, the temporary
 * files are deleted, and a toast on the UI thread shows the output path.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.R
import com.evraria.module_main.databinding.ActivityAudioMixBinding
import com.evraria.module_main.entity.formatMillis
import com.evraria.module_main.entity.formatTime
import com.evraria.module_main.entity.getAudioDuration
import com.evraria.module_main.entity.requireAudio
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The activity is its own click listener, so bindOnClick registers this one instance on both play
 * buttons and the generate button, and onClick tells them apart by comparing the clicked view with
 * the binding's views.
 */
class AudioMixActivity : BaseViewModelActivity<ActivityAudioMixBinding, BaseViewModel>(), Serializable,
    View.OnClickListener {

    companion object {
        private const val FILE_1 = "file1"
        private const val FILE_2 = "file2"

        /**
         * Puts both files into the intent as Serializable extras under FILE_1 and FILE_2, which
         * getFiles reads back; with a null context the call does nothing.
         */
        @JvmStatic
        fun start(context: Context?, file1: File?, file2: File?) {
            context ?: return

            val intent = Intent(context, AudioMixActivity::class.java).apply {
                putExtra(FILE_1, file1)
                putExtra(FILE_2, file2)
            }

            context.startActivity(intent)

        }

        /**
         * Leaves file selection to requireAudio and, in its callback, opens the screen with the
         * first two entries of the returned list.
         */
        @JvmStatic
         fun start(context: Context?) {

            context.requireAudio(2, 2) { ctx, audios ->

                start(ctx, audios[0], audios[1])

            }
        }
    }

    private lateinit var audioFile1: File
    private lateinit var audioFile2: File

    /**
     * Which file the shared player last started, 1 or 2; doPause uses it to pick the button icon
     * to restore, and onClick uses it to decide whether a tap should switch tracks.
     */
    private var playIdx: Int = 1
    /**
     * A single timer thread runs the progress tasks of both files; onDestroy cancels it, and after
     * that java.util.Timer accepts no new tasks.
     */
    private val timer: Timer = Timer()
    private val mediaPlayer: MediaPlayer by lazy { MediaPlayer() }
    /**
     * Intermediate files from doTrans and doCut, deleted after the mix command in doGen.
     */
    private val tempAudioFiles = mutableListOf<File>()
    private var isPlay = false
    private var task1: TimerTask? = null
    private var task2: TimerTask? = null
    /**
     * Positions and totals are in milliseconds; positions are Int because SeekBar progress is Int,
     * so totals are narrowed with toInt() wherever they are compared.
     */
    private var currentTimeMillis1 = 0
    private var totalTime1: Long = 0
    private var currentTimeMillis2 = 0
    private var totalTime2: Long = 0
    /**
     * Trim range per file in milliseconds, set by the range sliders; duration is end minus start,
     * and doCut receives it.
     */
    private var selStart1 = 0
    private var selStart2 = 0
    private var selDuration1 = 0
    private var selDuration2 = 0
    private var selEnd1 = 0
    private var selEnd2 = 0

    override fun createViewBinding(): ActivityAudioMixBinding {
        return ActivityAudioMixBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    /**
     * Order matters: getFiles must fill the lateinit files before initData reads their durations,
     * and initData must set the totals before the seek bar maximums below use them.
     */
    override fun initView() {

        getFiles()
        initData()
        bindOnClick()

        binding.customSeekbar1.setMax(totalTime1.toInt())
        binding.customSeekbar1.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are handled, so the timer's own setProgress calls never pause
                // playback; a drag during playback pauses first, then stores the position that the
                // next doPlay1 seeks to.
                if (fromUser) {
                    if (isPlay) doPause()
                    currentTimeMillis1 = progress
                    binding.tvNow1.text = progress.toLong().formatTime()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.customSeekbar2.setMax(totalTime2.toInt())
        binding.customSeekbar2.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    if (isPlay) doPause()
                    currentTimeMillis2 = progress
                    binding.tvNow2.text = progress.toLong().formatTime()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.rsRange1.setLabelFormatter { value: Float ->
            value.toLong().formatMillis()
        }

        // Slider values come as floats and are cut to Int, the same millisecond units as the seek
        // bars; changes not made by the user, such as setValues, are ignored.
        binding.rsRange1.addOnChangeListener { slider, _, fromUser ->
            if (!fromUser) return@addOnChangeListener
            val values = slider.values
            val start = values[0].toInt()
            val end = values[1].toInt()
            updateSelTime1(start, end)
        }

        binding.rsRange2.setLabelFormatter { value: Float ->
            value.toLong().formatMillis()
        }
        binding.rsRange2.addOnChangeListener { slider, _, fromUser ->
            if (!fromUser) return@addOnChangeListener
            val values = slider.values
            val start = values[0].toInt()
            val end = values[1].toInt()

            updateSelTime2(start, end)
        }
    }

    /**
     * Reads the two files from the intent extras written by start.
     */
    private fun getFiles() {

        val file1 = getSerializable(FILE_1) as File?
        val file2 = getSerializable(FILE_2) as File?
        if (file1 == null || file2 == null) {
            finish()
        }
        audioFile1 = file1!!
        audioFile2 = file2!!
    }

    /**
     * Starts with the whole file selected: for a 90000 ms file, selStart is 0, selEnd and
     * selDuration are 90000, and the slider thumbs sit at 0 and 90000.
     */
    private fun initData() {

        totalTime1 = audioFile1.getAudioDuration()
        totalTime2 = audioFile2.getAudioDuration()
        selEnd1 = totalTime1.toInt()
        selEnd2 = totalTime2.toInt()
        selDuration1 = selEnd1
        selDuration2 = selEnd2
        val formatTime1 = totalTime1.formatMillis()
        val formatTime2 = totalTime2.formatMillis()
        val formatTime0 = 0L.formatMillis()

        binding.customSeekbar1.setMax(totalTime1.toInt())
        binding.customSeekbar2.setMax(totalTime1.toInt())
        binding.name1.text = audioFile1.name
        binding.name2.text = audioFile2.name
        binding.tvTotal1.setText(totalTime1.formatTime())
        binding.tvTotal2.setText(totalTime2.formatTime())
        binding.tvStartTime1.text = formatTime0
        binding.tvStartTime2.text = formatTime0
        binding.tvDuration1.text = formatTime1
        binding.tvDuration2.text = formatTime2
        binding.tvEndTime1.text = formatTime1
        binding.tvEndTime2.text = formatTime2

        binding.rsRange1.apply {
            valueFrom = 0f
            valueTo = totalTime1.toFloat()
            setValues(valueFrom, valueTo)
        }

        binding.rsRange2.apply {
            valueFrom = 0f
            valueTo = totalTime2.toFloat()
            setValues(valueFrom, valueTo)
        }
    }

    private fun bindOnClick() {
        binding.apply {
            arrayOf(
                ivControl1,
                ivControl2,
                tvGen,
            ).forEach { it.setOnClickListener(this@AudioMixActivity) }

        }
    }

    /**
     * Sets the data source on every call, which MediaPlayer accepts only in its idle state, so
     * this relies on a new player or on doPause having called reset; prepare runs synchronously.
     */
    private fun doPlay1() {
        mediaPlayer.apply {

            setDataSource(audioFile1.absolutePath)

            prepare()
            isPlay = true
            playIdx = 1
            // A position at the very end is reset to zero, so pressing play after a clip has
            // finished replays it instead of stopping at once.
            if (currentTimeMillis1 == totalTime1.toInt()) {
                currentTimeMillis1 = 0
            }
            binding.ivControl1.setImageResource(R.drawable.icon_pause)
            // Each tick adds 1000 ms instead of asking the player for its position, and
            // runOnUiThread is needed because Timer runs tasks on its own thread. Example: from
            // 58500 of 60000 ms, the first tick gives 59500, and the next is capped at 60000 and
            // calls doPause.
            task1 = object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        currentTimeMillis1 = (currentTimeMillis1 + 1000).coerceAtMost(totalTime1.toInt())
                        binding.tvNow1.text = currentTimeMillis1.toLong().formatTime()
                        binding.customSeekbar1.setProgress(currentTimeMillis1)
                        if (currentTimeMillis1 == totalTime1.toInt()) {
                            doPause()
                        }
                    }
                }
            }.also {
                timer.schedule(it, 1000, 1000)
            }
            // seekTo after prepare resumes from the stored position, which may come from a seek
            // bar drag.
            seekTo(currentTimeMillis1)
            start()
        }
    }

    /**
     * Same steps as doPlay1, but for the second file; it shares the player and the timer.
     */
    private fun doPlay2() {
        mediaPlayer.apply {
            setDataSource(audioFile2.absolutePath)
            prepare()
            isPlay = true
            playIdx = 2
            if (currentTimeMillis2 == totalTime2.toInt()) {
                currentTimeMillis2 = 0
            }
            binding.ivControl2.setImageResource(R.drawable.icon_pause)
            task2 = object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        currentTimeMillis2 = (currentTimeMillis2 + 1000).coerceAtMost(totalTime2.toInt())
                        binding.tvNow2.text = currentTimeMillis2.toLong().formatTime()
                        binding.customSeekbar2.setProgress(currentTimeMillis2)
                        if (currentTimeMillis2 == totalTime2.toInt()) {
                            doPause()
                        }
                    }
                }
            }.also {
                timer.schedule(it, 1000, 1000)
            }
            seekTo(currentTimeMillis2)
            start()
        }
    }

    /**
     * Cancels both tasks whichever file was playing, and reset returns the player to idle so
     * either play method can set a new source; the position field is kept, so the next play
     * resumes there.
     */
    private fun doPause() {
        isPlay = false
        if (playIdx == 1) {
            binding.ivControl1.setImageResource(R.drawable.icon_play_2)
        } else {
            binding.ivControl2.setImageResource(R.drawable.icon_play_2)
        }

        task1?.cancel()
        task2?.cancel()
        mediaPlayer.pause()
        mediaPlayer.reset()
    }

    /**
     * The mix command is built first, from fixed temp1 and temp2 paths next to each source; the
     * output goes beside the first file with a random UUID in its name, so repeated mixes get
     * different names.
     */
    private fun doGen() {
        val tempAudio1 = File(audioFile1.parent!! + "/temp1" + ".mp3")
        val tempAudio2 = File(audioFile2.parent!! + "/temp2" + ".mp3")
        val outputFilePath = audioFile1.parent!! + "/mixed_" + UUID.randomUUID() + ""

        val commands = RxFFmpegCommandList().apply {
            append("")
            append("")
            append(tempAudio1.absolutePath)
            append("")
            append(tempAudio2.absolutePath)
            append("-filter_complex")
            // amix joins two inputs; duration=longest makes the output as long as the longer clip,
            // and dropout_transition=2 sets a two-second volume change when one input ends.
            append("amix=inputs=2:duration=longest:dropout_transition=2")
            append("")
            append("")
            append(outputFilePath)
        }.build()

        showLoadingDialog()
        // The runCommand calls run one after another on the IO thread, so the cuts are done before
        // the mix reads them; the selection fields are read here, inside the coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            val file1 = doTrans(audioFile1)
            doCut(file1, selStart1.toLong(), selDuration1.toLong(), "temp1")
            val file2 = doTrans(audioFile2)
            doCut(file2, selStart2.toLong(), selDuration2.toLong(), "temp2")

            RxFFmpegInvoke.getInstance().runCommand(commands, null)

            // Only files recorded in tempAudioFiles are deleted; the mixed output is not in the
            // list, so it is kept.
            tempAudioFiles.forEach {
                if (it.exists()) {
                    it.delete()
                }
            }
            // post returns to the UI thread to show the output path and close the loading dialog.
            post {
                toastShort("混合成功,保存路径为：$outputFilePath")
                hideLoadingDialog()
            }
        }
    }

    /**
     * Returns the input as is when it has no extension; otherwise it runs a conversion command and
     * returns the derived file, which it records for later deletion.
     */
    private fun doTrans(inputFile: File): File {
        if (inputFile.extension == "") {
            return inputFile
        }
        val commands = RxFFmpegCommandList().apply {
            append("")
            append(inputFile.absolutePath)
            append(inputFile.absolutePath.split(*charArrayOf())[0] + "")
        }.build()
        RxFFmpegInvoke.getInstance().runCommand(commands, null)

        val tempFile = File(inputFile.absolutePath.split(*charArrayOf())[0] + "")
        tempAudioFiles.add(tempFile)
        return tempFile
    }

    /**
     * Cuts duration ms starting at startTime, both formatted with formatMillis, and copies the
     * audio codec so nothing is re-encoded; the result is named temp plus the input's extension,
     * saved in the input's folder and recorded for deletion.
     */
    private fun doCut(inputFile: File, startTime: Long, duration: Long, temp: String) {
        val commands = RxFFmpegCommandList().apply {
            append("")
            append(inputFile.absolutePath)
            append("")
            append("-acodec")
            append("copy")
            append("")
            append(startTime.formatMillis())
            append("")
            append(duration.formatMillis())
            append("${inputFile.parent!!}/$temp.${inputFile.extension}")
        }.build()
        RxFFmpegInvoke.getInstance().runCommand(commands, null)

        val tempFile = File("${inputFile.parent!!}/$temp.${inputFile.extension}")
        tempAudioFiles.add(tempFile)
    }

    /**
     * Example: thumbs at 15000 and 45000 give selStart1 15000, selEnd1 45000 and selDuration1
     * 30000, which doGen passes to doCut.
     */
    private fun updateSelTime1(startValue: Int, endValue: Int) {
        selStart1 = startValue
        selEnd1 = endValue
        selDuration1 = endValue - startValue
        binding.tvStartTime1.text = selStart1.toLong().formatMillis()
        binding.tvEndTime1.text = selEnd1.toLong().formatMillis()
        binding.tvDuration1.text = selDuration1.toLong().formatMillis()
    }

    private fun updateSelTime2(startValue: Int, endValue: Int) {
        selStart2 = startValue
        selEnd2 = endValue
        selDuration2 = endValue - startValue
        binding.tvStartTime2.text = selStart2.toLong().formatMillis()
        binding.tvEndTime2.text = selEnd2.toLong().formatMillis()
        binding.tvDuration2.text = selDuration2.toLong().formatMillis()
    }


    /**
     * Tapping the playing file's button pauses it, tapping the other file's button during playback
     * pauses and switches to that file, and when nothing is playing the tapped file starts.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.ivControl1 -> {
                if (isPlay) {
                    doPause()
                    if (playIdx == 2) {
                        doPlay1()
                    }
                } else {
                    doPlay1()
                }
            }

            binding.ivControl2 -> {
                if (isPlay) {
                    doPause()
                    if (playIdx == 1) {
                        doPlay2()
                    }
                } else {
                    doPlay2()
                }

            }

            binding.tvGen -> {
                doGen()
            }
        }
    }


    /**
     * doPause runs before release so the timer tasks are cancelled and the player is reset;
     * timer.cancel then ends the timer thread.
     */
    override fun onDestroy() {
        super.onDestroy()

        doPause()
        mediaPlayer.release()
        task1?.cancel()
        task2?.cancel()
        timer.cancel()

    }
}
