/*
 * Lets the user preview two audio files, pick a time range in each with range sliders, and join
 * the two ranges into one new file with FFmpeg commands. The two files arrive as intent extras and
 * are read in initView before durations, seekbars and sliders are set up. One MediaPlayer serves
 * both tracks: playIdx records which file it holds, isPlay whether it is running, and doPause
 * resets it so the next doPlay1 or doPlay2 can load a file again. Generation runs on an IO
 * coroutine: each file goes through doTrans and then doCut, the two cuts are concatenated, and the
 * recorded temp files are deleted.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.SeekBar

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
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 音频拼接
 */

class AudioJointActivity : BaseViewModelActivity<ActivityAudioMixBinding, BaseViewModel>(), Serializable,
    View.OnClickListener {
    /**
     * Entry points for the screen; FILE_1 and FILE_2 are the extra keys that getFiles reads back.
     */
    companion object {
        @JvmStatic
        fun start(context: Context?, file1: File?, file2: File?) {
            // With a null context nothing is started.
            context?.run {
                startActivity(
                    Intent(this, AudioJointActivity::class.java)
                        .putExtra(FILE_1, file1)
                        .putExtra(FILE_2, file2)
                )
            }
        }

        @JvmStatic
        fun start(context: Context) {
            // Asks for audio through requireAudio with the arguments 2 and 2, then opens the
            // screen with the first two returned files.
            context.requireAudio(2, 2) { context, outPaths ->
                start(context, outPaths[0], outPaths[1])
            }
        }

        private const val FILE_1 = "file1"
        private const val FILE_2 = "file2"
    }

    /**
     * Set in getFiles, which initView calls before initData reads them.
     */
    private lateinit var audioFile1: File
    private lateinit var audioFile2: File
    /**
     * Used as milliseconds: it bounds the seekbar and the slider, and the timer adds 1000 per
     * second toward it.
     */
    private var totalTime1 = 0L

    // 当前的播放
    private var currentTimeMillis1 = 0

    private var totalTime2 = 0L

    // 当前的播放
    private var currentTimeMillis2 = 0

    // 选择的区间1的长度
    private var selDuration1 = 0

    // 选择的结束时间1
    private var selEnd1 = 0

    // 选择的开始时间1
    private var selStart1 = 0

    // 选择的区间2的长度
    private var selDuration2 = 0

    // 选择的结束时间2
    private var selEnd2 = 0

    // 选择的开始时间2
    private var selStart2 = 0

    /**
     * Keeps the running timer task so doPause can cancel it. doPause cancels both tasks, whichever
     * track is playing.
     */
    private var task1: TimerTask? = null
    private var task2: TimerTask? = null

    /**
     * One timer thread serves both tracks and is cancelled in onDestroy.
     */
    private val timer: Timer = Timer()

    // 正在播放的片段
    private var playIdx = 1
    /**
     * Both tracks share this player, so only one can play at a time.
     */
    private val mediaPlayer: MediaPlayer by lazy { MediaPlayer() }

    private var isPlay = false

    /**
     * 临时的音频生成文件，拼接完成后删除之
     */
    private val tempAudioFiles: ArrayList<File> = ArrayList()

    override fun createViewBinding() = ActivityAudioMixBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    /**
     * getFiles must run first because initData reads audioFile1 and audioFile2.
     */
    override fun initView() {
        getFiles()
        initData()
        bindOnClick()
        binding.customSeekbar1.run {
            max = totalTime1.toInt()
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // The timer sets progress on every tick, which calls this listener with
                    // fromUser false. Without this check each tick would pause playback.
                    if (fromUser) {
                        if (isPlay) {
                            // Dragging pauses playback, and the next doPlay1 seeks to the dragged
                            // position.
                            doPause()
                        }
                        currentTimeMillis1 = progress
                        binding.tvNow1.text = currentTimeMillis1.toLong().formatTime()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }

            })
        }

        // 音频2
        binding.customSeekbar2.run {
            max = totalTime2.toInt()
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        if (isPlay) {
                            doPause()
                        }
                        currentTimeMillis2 = progress
                        binding.tvNow2.text = currentTimeMillis2.toLong().formatTime()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }

            })
        }

        // 音频1
        binding.rsRange1.run {
            setLabelFormatter { value: Float ->
                value.toLong().formatMillis()
            }
            addOnChangeListener { slider, _, fromUser ->
                if (!fromUser) {
                    return@addOnChangeListener
                }
                // values[0] is the start thumb and values[1] the end thumb, truncated to whole
                // milliseconds. For example, 1500.7 becomes 1500.
                slider.values[0].also { start ->
                    slider.values[1].also { end ->
                        updateSelTime1(start.toInt(), end.toInt())
                    }
                }
            }
        }

        // 音频2
        binding.rsRange2.run {
            setLabelFormatter { value: Float ->
                value.toLong().formatMillis()
            }
            addOnChangeListener { slider, _, fromUser ->
                if (!fromUser) {
                    return@addOnChangeListener
                }
                slider.values[0].also { start ->
                    slider.values[1].also { end ->
                        updateSelTime2(start.toInt(), end.toInt())
                    }
                }
            }
        }
    }

    private fun getFiles() {
        val file1 = getSerializable(FILE_1) as File?
        val file2 = getSerializable(FILE_2) as File?
        if (file1 == null || file2 == null) finish()
        audioFile1 = file1!!
        audioFile2 = file2!!
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        totalTime1 = audioFile1.getAudioDuration()
        totalTime2 = audioFile2.getAudioDuration()
        // The default selection is the whole file. A 180000 ms file gives selStart1 0, selEnd1
        // 180000 and selDuration1 180000.
        selEnd1 = totalTime1.toInt()
        selEnd2 = totalTime2.toInt()
        selDuration1 = selEnd1
        selDuration2 = selEnd2
        val selEnd1Str = totalTime1.formatMillis()
        val selEnd2Str = totalTime2.formatMillis()
        val start = 0L.formatMillis()
        binding.run {
            customSeekbar1.max = totalTime1.toInt()
            customSeekbar2.max = totalTime1.toInt()
            name1.text = audioFile1.name
            name2.text = audioFile2.name
            tvTotal1.text = totalTime1.formatTime()
            tvTotal2.text = totalTime2.formatTime()
            tvStartTime1.text = start
            tvStartTime2.text = start
            tvDuration1.text = selEnd1Str
            tvDuration2.text = selEnd2Str
            tvEndTime1.text = selEnd1Str
            tvEndTime2.text = selEnd2Str
            rsRange1.run {
                this.valueFrom = 0f
                this.valueTo = totalTime1.toFloat()
                // Puts the two thumbs at both ends, matching the default selection.
                this.setValues(this.valueFrom, this.valueTo)
            }
            rsRange2.run {
                this.valueFrom = 0f
                this.valueTo = totalTime2.toFloat()
                this.setValues(this.valueFrom, this.valueTo)
            }

        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindOnClick() {
        with(binding) {
            // One listener serves all three views, and onClick tells them apart.
            listOf(ivControl1, ivControl2, tvGen).forEach { it.setOnClickListener(this@AudioJointActivity) }
        }
    }

    /**
     * setDataSource needs the player in its idle state, which a new player or doPause's reset
     * provides. prepare runs synchronously on the main thread.
     */
    private fun doPlay1() {
        mediaPlayer.run {
            setDataSource(audioFile1.absolutePath)
            prepare()
        }
        isPlay = true
        playIdx = 1
        // A track that was left at its end starts again from 0.
        if (currentTimeMillis1 == totalTime1.toInt()) {
            currentTimeMillis1 = 0
        }
        binding.ivControl1.setImageResource(R.drawable.icon_pause)
        // TimerTask runs on the timer thread, so the update is posted to the UI thread. The shown
        // position is advanced, not read from the player. With a total of 2500 the ticks show
        // 1000, 2000 and 2500, and the last tick pauses.
        val task = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    currentTimeMillis1 = min(currentTimeMillis1 + 1000, totalTime1.toInt())
                    binding.tvNow1.text = currentTimeMillis1.toLong().formatTime()
                    binding.customSeekbar1.progress = currentTimeMillis1
                    if (currentTimeMillis1 == totalTime1.toInt()) {
                        doPause()
                    }
                }
            }
        }
        task1 = task
        // A cancelled TimerTask cannot be scheduled again, so every play creates a new task. The
        // first tick comes after one second.
        timer.schedule(task, 1000, 1000)
        // Seeks before start so playback begins at the seekbar position.
        mediaPlayer.seekTo(currentTimeMillis1)
        mediaPlayer.start()
    }

    /**
     * Same as doPlay1, for the second file and its own fields.
     */
    private fun doPlay2() {
        mediaPlayer.run {
            setDataSource(audioFile2.absolutePath)
            prepare()
        }
        isPlay = true
        playIdx = 2
        if (currentTimeMillis2 == totalTime2.toInt()) {
            currentTimeMillis2 = 0
        }
        binding.ivControl2.setImageResource(R.drawable.icon_pause)
        val task = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    currentTimeMillis2 = min(currentTimeMillis2 + 1000, totalTime2.toInt())
                    binding.tvNow2.text = currentTimeMillis2.toLong().formatTime()
                    binding.customSeekbar2.progress = currentTimeMillis2
                    if (currentTimeMillis2 == totalTime2.toInt()) {
                        doPause()
                    }
                }
            }
        }
        task2 = task
        timer.schedule(task, 1000, 1000)
        mediaPlayer.seekTo(currentTimeMillis2)
        mediaPlayer.start()
    }

    private fun doPause() {
        isPlay = false
        if (playIdx == 1) {
            // Only the icon of the track that was playing is reset.
            binding.ivControl1.setImageResource(R.drawable.icon_play_2)
        } else {
            binding.ivControl2.setImageResource(R.drawable.icon_play_2)
        }
        task1?.cancel()
        task2?.cancel()
        mediaPlayer.run {
            pause()
            // reset returns the player to idle so either doPlay method can load a file next.
            reset()
        }
    }

    private fun doGen() {
        // The concat input reads temp1.mp3 and temp2.mp3 from each source file's folder.
        val temp1 = File("${audioFile1.parent!!}/temp1.mp3")
        val temp2 = File("${audioFile2.parent!!}/temp2.mp3")
        // A random UUID keeps each run from overwriting an earlier joined file.
        val joint = "${audioFile1.parent!!}/concat_${UUID.randomUUID()}"
        val cmds = RxFFmpegCommandList().run {
            append("")
            append("concat:${temp1.absolutePath}|${temp2.absolutePath}")
            append("-acodec")
            append("copy")
            append(joint)
            build()
        }
        showLoadingDialog()
        // The steps run in order in one coroutine, so concatenation starts only after both cut
        // commands have been run.
        CoroutineScope(Dispatchers.IO).launch {
            // 切成2段并转码
            audioFile1.doTrans().doCut(selStart1.toLong(), selDuration1.toLong(), "temp1")
            audioFile2.doTrans().doCut(selStart2.toLong(), selDuration2.toLong(), "temp2")
            RxFFmpegInvoke.getInstance().run {
                runCommand(cmds, null)
            }
            // Deletes every file recorded by doTrans and doCut once the concat command has run.
            tempAudioFiles.forEach {
                if (it.exists()) it.delete()
            }
            // Back on the main thread, shows the output path and closes the loading dialog.
            post {
                toastShort("拼接成功,保存路径为：${joint}")
                hideLoadingDialog()
            }
        }
    }

    private fun File.doTrans(): File {
        // A file with no extension is returned unchanged and is not recorded as temporary.
        if (extension == "") return this
        val trans = RxFFmpegCommandList().run {
            append("")
            append(this@doTrans.absolutePath)
            // The output path is the first element of absolutePath split with an empty delimiter
            // set. The same expression builds the returned File.
            append("${this@doTrans.absolutePath.split(*charArrayOf()).first()}")
            build()
        }
        RxFFmpegInvoke.getInstance().runCommand(trans, null)
        return File("${this@doTrans.absolutePath.split(*charArrayOf()).first()}").also {
            // The output is recorded so that doGen deletes it after joining.
            tempAudioFiles.add(it)
        }
    }

    private fun File.doCut(start: Long, duration: Long, outName: String) {
        val cut = RxFFmpegCommandList().run {
            append("")
            append(this@doCut.absolutePath)
            append("")
            append("-acodec")
            append("copy")
            append("")
            append(start.formatMillis())
            append("")
            append(duration.formatMillis())
            // The output is named outName in the input's folder, with the input's extension.
            append("${this@doCut.parent!!}/${outName}.${this@doCut.extension}")
            build()
        }
        RxFFmpegInvoke.getInstance().runCommand(cut, null)
        File("${this@doCut.parent!!}/${outName}.${this@doCut.extension}").also {
            tempAudioFiles.add(it)
        }
    }

    /**
     * 更新音频选择的开始时间、结束时间和区间的长度
     */
    private fun updateSelTime1(startValue: Int, endValue: Int) {
        // The length is end minus start. A selection of 30000 to 90000 gives 60000, which doGen
        // passes to doCut as the duration.
        selStart1 = startValue
        selEnd1 = endValue
        selDuration1 = selEnd1 - selStart1
        binding.tvStartTime1.text = selStart1.toLong().formatMillis()
        binding.tvEndTime1.text = selEnd1.toLong().formatMillis()
        binding.tvDuration1.text = selDuration1.toLong().formatMillis()
    }

    /**
     * Same as updateSelTime1, for the second file's fields and labels.
     */
    private fun updateSelTime2(startValue: Int, endValue: Int) {
        selStart2 = startValue
        selEnd2 = endValue
        selDuration2 = selEnd2 - selStart2
        binding.tvStartTime2.text = selStart2.toLong().formatMillis()
        binding.tvEndTime2.text = selEnd2.toLong().formatMillis()
        binding.tvDuration2.text = selDuration2.toLong().formatMillis()
    }

    override fun onClick(v: View?) {
        with(binding) {
            when (v) {
                // If this track is playing, the press only pauses it. If the other track is
                // playing, it is stopped and this one starts. When idle, the press starts
                // playback.
                ivControl1 -> {
                    if (isPlay) {
                        doPause()
                        if (playIdx == 2) {
                            doPlay1()
                        }
                    } else {
                        doPlay1()
                    }
                }

                ivControl2 -> {
                    if (isPlay) {
                        doPause()
                        if (playIdx == 1) {
                            doPlay2()
                        }
                    } else {
                        doPlay2()
                    }
                }

                tvGen -> {
                    doGen()
                }
            }
        }
    }

    /**
     * doPause resets the player before release. Cancelling the timer ends its thread so no tick
     * runs after the views are gone.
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
