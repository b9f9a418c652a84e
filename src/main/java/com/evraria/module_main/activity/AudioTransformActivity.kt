/*
 * Lets the user play a chosen audio file and convert it to mp3, wav or aac with FFmpeg. initView
 * reads the file extra, prepares a MediaPlayer and wires the seek bar, format buttons and play and
 * convert buttons. The playback position lives in currentTimeMillis. While playing, a Timer task
 * advances it once a second on the UI thread and moves the seek bar and label, and doPause cancels
 * that task. Dragging the seek bar pauses playback and only stores the position, which the next
 * doPlay passes to seekTo.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.widget.SeekBar

import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.R
import com.evraria.module_main.databinding.ActivityAudioTransformBinding
import com.evraria.module_main.entity.formatTime
import com.evraria.module_main.entity.getAudioDuration
import com.evraria.module_main.entity.requireAudio

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import java.io.File
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioTransformActivity : BaseViewModelActivity<ActivityAudioTransformBinding, BaseViewModel>(), Serializable {
    private lateinit var audioFile: File
    private var totalTime = 0L
    /**
     * Position in milliseconds, shared by the seek bar, the timer ticks and seekTo, and clamped to
     * totalTime by the tick.
     */
    private var currentTimeMillis: Int = 0
    private var isPlay = false
    private var task: TimerTask? = null
    private val timer = Timer()
    /**
     * Index of the highlighted format button, so the previous one can be reset. It starts at 0,
     * the mp3 button, matching resultFormat.
     */
    private var idx = 0
    private var resultFormat = ".mp3"
    private val mediaPlayer by lazy { MediaPlayer() }
    companion object {
        @JvmStatic
        fun start(context: Context?, file: File?) {
            context?.startActivity(
                Intent(
                    context,
                    AudioTransformActivity::class.java
                ).putExtra("file", file)
            )
        }

        @JvmStatic
        fun start(context: Context?) {
            // Asks for audio through requireAudio and opens only the first file returned.
            context.requireAudio{c, it ->
                start(c,it[0])
            }
        }
    }
    override fun createViewBinding(): ActivityAudioTransformBinding {
        return ActivityAudioTransformBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        val file = getSerializable<File>("file")
        // Without a file extra the activity closes before audioFile is set.
        file ?: return finish()
        audioFile = file
        binding.name.text = audioFile.name
        totalTime = audioFile.getAudioDuration()
        binding.tvTotal.text = totalTime.formatTime()
        mediaPlayer.setDataSource(audioFile.absolutePath)
        mediaPlayer.prepare()
        val seekBar = binding.customSeekbar
        // The seek bar max is the duration, so progress is in the same milliseconds that seekTo
        // takes.
        seekBar.max = totalTime.toInt()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set by the timer tick has fromUser false, so it neither pauses playback
                // nor overwrites the position.
                if (fromUser){
                    if (isPlay){
                        doPause()
                    }
                    currentTimeMillis = progress
                    binding.tvNow.text = progress.toLong().formatTime()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
        val list = listOf(binding.mp3,binding.wav,binding.aac)
        list.forEachIndexed { index, tv ->
            tv.setOnClickListener {
                // The index follows the list order of mp3, wav and aac.
                resultFormat = when(index){
                    1-> ".wav"
                    2-> ".aac"
                    else-> ".mp3"
                }
                list[idx].setBackgroundResource(R.drawable.shape_bg_nor)
                tv.setBackgroundResource(R.drawable.shape_bg_sel)
                idx = index
            }
        }
        binding.tvGen.setOnClickListener {
            doGenerate()
        }
        binding.ivControl.setOnClickListener {
            if (isPlay){
                doPause()
            }else{
                doPlay()
            }
        }
    }

    private fun doPlay(){
        isPlay = true
        // After playback reached the end, play restarts from zero.
        if (currentTimeMillis == totalTime.toInt()){
            currentTimeMillis = 0
        }
        binding.ivControl.setImageResource(R.drawable.icon_pause)
        val timerTask = object: TimerTask(){
            override fun run() {
                runOnUiThread {
                    // Each tick adds one second, capped at the total. For a total of 2500 the
                    // ticks give 1000, 2000 and 2500, and the last one pauses.
                    currentTimeMillis = min(currentTimeMillis + 1000,totalTime.toInt())
                    binding.tvNow.text = currentTimeMillis.toLong().formatTime()
                    binding.customSeekbar.progress = currentTimeMillis
                    if (currentTimeMillis == totalTime.toInt()){
                        doPause()
                    }
                }
            }
        }
        task = timerTask
        // A fresh task is scheduled on each play, with its first tick one second later.
        timer.schedule(timerTask, 1000, 1000)
        mediaPlayer.seekTo(currentTimeMillis)
        mediaPlayer.start()
    }
    private fun doPause(){
        isPlay = false
        binding.ivControl.setImageResource(R.drawable.icon_play_2)
        task?.cancel()
        mediaPlayer.pause()
    }

    private fun doGenerate(){
        // Compares the extension without its dot. For example, song.mp3 with ".mp3" compares "mp3"
        // to "mp3" and stops here. The match is case-sensitive.
        if (audioFile.extension == resultFormat.drop(1)){
            toastShort("音频格式已为${resultFormat}")
            return
        }
        val cmdlist = RxFFmpegCommandList()
        cmdlist.append("-i")
        cmdlist.append(audioFile.absolutePath)
        // Output path: the input path with its extension replaced
        val pathWithoutExtension = audioFile.absolutePath.substringBeforeLast('.')
        cmdlist.append("$pathWithoutExtension$resultFormat")
        val cmd = cmdlist.build()
        showLoadingDialog()
        CoroutineScope(Dispatchers.IO).launch {
            // runCommand blocks on the IO dispatcher, and exit code 0 counts as success. The toast
            // and dialog are handed to post.
            val code = RxFFmpegInvoke.getInstance().runCommand(cmd, null)
            post {
                toastShort(if (code == 0) "转换成功" else "转换失败")
                hideLoadingDialog()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The player is released and the task and timer are cancelled, so no further tick runs
        // after destruction.
        mediaPlayer.release()
        task?.cancel()
        timer.cancel()
    }
}
