/*
 * Plays a chosen video file and lets the user pick a time range, then runs ffmpeg to save only
 * that range's audio as an mp3 in the external music folder. The selection lives in selStart,
 * selEnd and selDuration, all in the same units as the value from getVideoDuration. The range
 * slider, the four step buttons and doGen all read or write these fields. The chosen bit rate and
 * compression level are also passed to ffmpeg. initView must run first: it reads the file extra,
 * then fills the data, wires clicks and starts playback in that order.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.PathUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityVideoVoiceBinding
import com.evraria.module_main.entity.formatMillis
import com.evraria.module_main.entity.getVideoDuration
import com.evraria.module_main.entity.requireVideo
import com.evraria.module_video.R
import com.evraria.module_video.view.NewVideoTitleView
import com.kongzue.dialogx.dialogs.PopMenu
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import java.io.Serializable
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * @description 视频提取音频
 */
class VideoVoiceActivity : BaseViewModelActivity<ActivityVideoVoiceBinding, BaseViewModel>(),
    Serializable, View.OnClickListener {

    /**
     * Set only in initView from the intent extra; every later method reads it, so the activity
     * finishes before use if the extra is missing.
     */
    private lateinit var videoFile: File

    companion object {
        private const val KEY_FILE = "file"

        @JvmStatic
        fun start(context: Context) {
            // Uses only the first file handed to the callback, so a multi-selection still opens
            // one video.
            context.requireVideo { ctx, videos ->
                start(ctx,videos[0])
            }
        }

        /**
         * Returns null, starting nothing, when context is null; the File travels as a Serializable
         * extra under KEY_FILE.
         */
        @JvmStatic
        fun start(context: Context?, file: File): Unit? =
            context?.startActivity(
                Intent(
                    context, VideoVoiceActivity::class.java
                ).putExtra(KEY_FILE, file)
            )

    }

    override fun createViewBinding(): ActivityVideoVoiceBinding {
        return ActivityVideoVoiceBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        // 绑定此页面数据
        videoFile = getSerializable<File>(KEY_FILE) ?: run {
            finish()
            return
        }
        // initData comes first so the slider and labels hold the full range before any click or
        // slider event can change the selection.
        initData()
        bindOnClick()
        initPlayer()
    }

    private fun initPlayer() {
        mController.addControlComponent(CompleteView(this))
        mController.addControlComponent(ErrorView(this))
        mController.addControlComponent(PrepareView(this))
        val titleView = NewVideoTitleView(this)
        // The back button has three cases: it is refused while the controller is locked, it leaves
        // full screen and resets orientation if full screen, and otherwise it closes the activity.
        titleView.findViewById<View>(R.id.back).setOnClickListener {
            if (mController.isLocked) {
                toastShort(R.string.dkplayer_lock_tip)
            } else {
                if (binding.videoView.isFullScreen) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    binding.videoView.stopFullScreen()
                } else {
                    finish()
                }
            }
        }
        mController.addControlComponent(titleView)
        val controlView = VodControlView(this)
        // The margin is changed on the existing params object in place; the cast assumes
        // total_time sits in a LinearLayout.
        val layoutParams = controlView.findViewById<View>(R.id.total_time)
            .layoutParams as LinearLayout.LayoutParams
        layoutParams.rightMargin = PlayerUtils.dp2px(this, 16f)
        mController.addControlComponent(controlView)
        mController.addControlComponent(GestureView(this))
        // The controller is attached with all its components before startVideo, so they are
        // present when playback begins.
        binding.videoView.setVideoController(mController)
        startVideo(videoFile.absolutePath)
    }

    private var totalTime = 0L

    private var selStart = 0
    private var selEnd = 0
    private var selDuration = 0


    /**
     * The selection starts as the whole video: start 0, end and duration both equal to totalTime,
     * and both slider thumbs at the ends.
     */
    private fun initData() {
        totalTime = videoFile.getVideoDuration()
        selEnd = totalTime.toInt()
        selDuration = selEnd
        val endTimeStr = totalTime.formatMillis()
        val startTimeStr = 0L.formatMillis()
        with(binding) {
            name.text = videoFile.name
            tvDuration.text = endTimeStr
            tvEndTime.text = endTimeStr
            card1End.text = endTimeStr
            tvStartTime.text = startTimeStr
            card1Start.text = startTimeStr
            //rangSlider 设置
            with(rsRange) {
                valueFrom = 0f
                valueTo = totalTime.toFloat()
                values = listOf(valueFrom, valueTo)
                setLabelFormatter { value: Float ->
                    value.toLong().formatMillis()
                }
                // Only user drags pass the fromUser check. The step buttons set rsRange.values
                // themselves, and skipping those events keeps updateSelTime from being called
                // again for a change already applied.
                addOnChangeListener { slider, value, fromUser ->
                    if (!fromUser) return@addOnChangeListener
                    slider.values.let {
                        val startValue = it[0]
                        val endValue = it[1]
                        updateSelTime(startValue.toInt(), endValue.toInt())
                    }
                }
            }
        }
    }

    private fun bindOnClick() {
        binding.run {
            listOf(
                btnAdd1, btnAdd2, tvGen, tvResolution, btnMinus1, btnMinus2, tvQuality
            ).forEach { it.setOnClickListener(this@VideoVoiceActivity) }
        }
    }


    /**
     * Created lazily on first use in initPlayer, after the activity can serve as its context.
     */
    private val mController: StandardVideoController by lazy {
        StandardVideoController(this)
    }


    /**
     * Recomputes selDuration as end minus start, then refreshes both sets of start and end labels
     * plus the duration label. For example, start 2000 and end 5000 give a duration of 3000.
     */
    private fun updateSelTime(start: Int, end: Int) {
        selStart = start
        selEnd = end
        selDuration = end - start
        val startTimeStr = start.toLong().formatMillis()
        val endTimeStr = selEnd.toLong().formatMillis()
        binding.run {
            card1Start.text = startTimeStr
            card1End.text = endTimeStr
            tvStartTime.text = startTimeStr
            tvEndTime.text = endTimeStr
            tvDuration.text = selDuration.toLong().formatMillis()
        }
    }

    /**
     * These defaults match the "256k" and 高质量 (3) menu entries, so a conversion without opening
     * either menu uses them.
     */
    private var mBitRate = "256k"
    private var mQuality = 3

    private fun doGen() {
        val externalMusicPath = PathUtils.getExternalMusicPath()
        // For clip.mp4 and a random value of 42, the result is <music dir>/cutout_42clip.mp3. The
        // random prefix ranges from 0 to 999.
        val outfile = externalMusicPath + "/cutout_${Random.nextInt(1000)}" +  videoFile.nameWithoutExtension + ".mp3"
        val out = File(outfile)
        // -ss and -t come after -i, so they apply to the output. The formatted start and duration
        // strings go straight to ffmpeg as times, and -map a keeps only audio streams.
        val cmd = RxFFmpegCommandList().run {
            append("-i")
            append(videoFile.absolutePath)
            append("-ss")
            append(selStart.toLong().formatMillis())
            append("-t")
            append(selDuration.toLong().formatMillis())
            append("-compression_level")
            append("$mQuality")
            append("-b:a")
            append(mBitRate)
            append("-map")
            append("a")
            append(out.absolutePath)
            build()
        }

        // The dialog shows before the background job starts and is hidden only in the posted
        // block, on both success and failure.
        showLoadingDialog()
        CoroutineScope(Dispatchers.IO).launch {
            // Runs the blocking ffmpeg call on the IO dispatcher; a return code of 0 is treated as
            // success, and any other value as failure.
            val code = RxFFmpegInvoke.getInstance().runCommand(cmd, null)
            post {
                toastShort(if (code == 0) "裁剪成功,保存路径为：${out.absolutePath}" else "裁剪失败")
                hideLoadingDialog()
            }

        }
    }

    /**
     * Each step button moves one end by one unit and adjusts selDuration by one instead of
     * recomputing it. For example, start 0 and end 5 become start 1 and duration 4 after btnAdd1.
     * Each button also moves the slider to match.
     */
    override fun onClick(v: View) {
        binding.run {

            when (v) {
                btnAdd1 -> {
                    // Allows selStart to reach selEnd, which leaves a zero-length selection.
                    if (selStart >= selEnd) {
                        return
                    }
                    selStart++
                    val startTimeStr = selStart.toLong().formatMillis()
                    tvStartTime.text = startTimeStr
                    card1Start.text = startTimeStr
                    rsRange.values = listOf(selStart.toFloat(), selEnd.toFloat())
                    selDuration--
                    tvDuration.text = selDuration.toLong().formatMillis()
                }

                btnMinus1 -> {
                    if (selStart <= 0) {
                        return
                    }
                    selStart--
                    val startTimeStr = selStart.toLong().formatMillis()
                    tvStartTime.text = startTimeStr
                    card1Start.text = startTimeStr
                    rsRange.values = listOf(selStart.toFloat(), selEnd.toFloat())
                    selDuration++
                    tvDuration.text = selDuration.toLong().formatMillis()
                }

                btnAdd2 -> {
                    // Keeps the end from passing the video length used as the slider's maximum.
                    if (selEnd >= totalTime) {
                        return
                    }
                    selEnd++
                    val endTimeStr = selEnd.toLong().formatMillis()
                    tvEndTime.text = endTimeStr
                    card1End.text = endTimeStr
                    rsRange.values = listOf(selStart.toFloat(), selEnd.toFloat())
                    selDuration++
                    tvDuration.text = selDuration.toLong().formatMillis()
                }

                btnMinus2 -> {
                    // Stops the end at the start, so the duration never goes negative through this
                    // button.
                    if (selEnd <= selStart) {
                        return
                    }
                    selEnd--
                    val endTimeStr = selEnd.toLong().formatMillis()
                    tvEndTime.text = endTimeStr
                    card1End.text = endTimeStr
                    rsRange.values = listOf(selStart.toFloat(), selEnd.toFloat())
                    selDuration--
                    tvDuration.text = selDuration.toLong().formatMillis()
                }

                tvGen -> {
                    doGen()
                }

                tvResolution -> {
                    // Maps each menu label to the bit rate string passed to -b:a; a label not in
                    // the map falls back to "256k".
                    val bitRates = mapOf(
                        "无损质量: 320 kbps" to "320k",
                        "非常高质量: 256 kbps" to "256k",
                        "高质量: 192 kbps" to "192k",
                        "中等质量: 128 kbps" to "128k",
                        "低质量: 64 kbps" to "64k"
                    )
                    PopMenu.show(tvResolution, bitRates.keys.toList())
                        .setOnMenuItemClickListener { _, text, _ ->
                            tvResolution.text = text
                            mBitRate = bitRates[text] ?: "256k"
                            false
                        }
                }

                tvQuality -> {
                    // Lower numbers pass to -compression_level as higher quality, matching the labels
                    // from 最高质量 down to 较低质量; unlike -q:a it keeps the chosen bit rate.
                    val qualities = mapOf("最高质量" to 0, "高质量" to 3, "中等质量" to 13, "较低质量" to 32)
                    PopMenu.show(tvQuality, qualities.keys.toList())
                        .setOnMenuItemClickListener { _, text, _ ->
                            tvQuality.text = text
                            // A label not in the map falls back to 3.
                            mQuality = qualities[text] ?: 3
                            false
                        }
                }
            }
        }
    }

    private fun startVideo(url: String) {
        binding.videoView.setUrl(url)
        binding.videoView.start()
    }

    /**
     * Pausing and resuming the player follows the activity's visibility, so playback stops while
     * the activity is in the background.
     */
    override fun onPause() {
        super.onPause()
        binding.videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player when the activity is destroyed.
        binding.videoView.release()
    }
}
