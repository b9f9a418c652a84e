/*
 * Lets the user pick a time range of a local video and export that part through FFmpeg, with an
 * optional fade-in and fade-out. The activity takes a File from its intent extra, reads its
 * duration and sets a two-thumb range slider and several labels to the full span. Slider drags and
 * the plus/minus buttons both change the shared fields selStart, selEnd and selDuration, and doGen
 * later reads them to build its command. A video player with stacked controller components
 * previews the file, and playback follows the activity's pause, resume and destroy. The FFmpeg run
 * happens on an IO coroutine and reports its result back on the UI thread.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.LinearLayout
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityVideoCutoutBinding
import com.evraria.module_main.entity.formatMillis
import com.evraria.module_main.entity.getVideoDuration
import com.evraria.module_main.entity.requireVideo
import com.evraria.module_video.R
import com.evraria.module_video.view.NewVideoTitleView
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

class VideoCutoutActivity : BaseViewModelActivity<ActivityVideoCutoutBinding, BaseViewModel>(),
    Serializable, View.OnClickListener {

    //总时长
    private var totalTime = 0L

    //开始结束时间 毫秒
    private var selStart: Int = 0
    /**
     * Every path that moves either end keeps selDuration equal to selEnd - selStart, so the -t
     * value in doGen matches the selected span.
     */
    private var selEnd: Int = 0
    private var selDuration: Int = 0

    //淡入淡出 秒级
    private var fadeIn = 0
    /**
     * Both fades are whole seconds that the buttons keep within 0..5. A value of 0 leaves that
     * fade out of the command.
     */
    private var fadeOut = 0

    /**
     * Built on first use, which happens in initView when the components are attached.
     */
    private val mController by lazy { StandardVideoController(this@VideoCutoutActivity) }

    /**
     * Assigned in initView before anything reads it. If the extra is missing, the activity
     * finishes before any read.
     */
    private lateinit var videoFile: File

    override fun createViewBinding(): ActivityVideoCutoutBinding =
        ActivityVideoCutoutBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        (getSerializable(KEY_FILE) as File?).apply {
            // Returning right after finish keeps the rest of initView from touching the unset
            // videoFile.
            if (null == this) {
                finish()
                return
            }
            videoFile = this
        }
        // Must run after videoFile is assigned, because initData reads the file's duration.
        initData()
        bindOnClick()


        binding.rsRange.apply {
            // Thumb labels show the slider values, which are milliseconds, as formatted time.
            setLabelFormatter {
                it.toLong().formatMillis()
            }
            // Only drags by the user are handled here. Changes made in code through setValues
            // arrive with fromUser false, so they never re-enter updateSelTime.
            addOnChangeListener { slider, value, fromUser ->
                if (!fromUser) return@addOnChangeListener
                // The float thumb values are truncated to Int milliseconds.
                val start = slider.values[0]
                val end = slider.values[1]
                updateSelTime(start.toInt(), end.toInt())
            }
        }
        mController.run {
            addControlComponent(CompleteView(this@VideoCutoutActivity))
            addControlComponent(ErrorView(this@VideoCutoutActivity))
            addControlComponent(PrepareView(this@VideoCutoutActivity))
            NewVideoTitleView(this@VideoCutoutActivity).run {
                // While the controller is locked, back only shows a hint. In fullscreen it clears
                // the forced orientation and leaves fullscreen. Otherwise it closes the activity.
                findViewById<View>(R.id.back).setOnClickListener {
                    if (mController.isLocked) {
                        toastShort(R.string.dkplayer_lock_tip)
                        return@setOnClickListener
                    }
                    if (binding.videoView.isFullScreen) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        binding.videoView.stopFullScreen()
                    } else {
                        finish()
                    }
                }
                addControlComponent(this)
            }
            addControlComponent(VodControlView(this@VideoCutoutActivity).run {
                // Adds a 16dp right margin after the total-time label.
                val params = findViewById<View>(R.id.total_time).layoutParams as LinearLayout.LayoutParams
                // 总时长右侧留出一点外边距
                params.rightMargin = PlayerUtils.dp2px(this@VideoCutoutActivity, 16f)
                this
            })
            addControlComponent(GestureView(this@VideoCutoutActivity))
            // All components are added before the controller is attached to the video view.
            binding.videoView.setVideoController(this)
        }

        // Playback starts only once the controller is in place.
        videoFile.absolutePath.startVideo()
    }

    private fun initData() {
        totalTime = videoFile.getVideoDuration()
        // The selection starts as the whole video: selStart stays 0, and selEnd and selDuration
        // both equal totalTime narrowed to Int.
        selEnd = totalTime.toInt()
        selDuration = selEnd
        val endStr = totalTime.formatMillis()
        val startStr = 0L.formatMillis()


        binding.name.text = videoFile.name
        binding.tvDuration.text = endStr
        binding.tvEndTime.text = endStr
        binding.card1End.text = endStr
        binding.tvStartTime.text = startStr
        binding.card1Start.text = startStr
        binding.rsRange.apply {
            valueFrom = 0f
            valueTo = totalTime.toFloat()
            // Puts both thumbs at the ends of the range.
            setValues(valueFrom, valueTo)
        }
    }

    private fun bindOnClick() {
        // All nine views route to the shared onClick.
        listOf(
            binding.btnAdd1,
            binding.btnAdd2,
            binding.btnAdd3,
            binding.btnAdd4,
            binding.tvGen,

            binding.btnMinus1,
            binding.btnMinus2,
            binding.btnMinus3,
            binding.btnMinus4,
        ).forEach {
            it.setOnClickListener(this)
        }
    }


    //开始结束时间
    private fun updateSelTime(start: Int, end: Int) {
        // Called only from slider drags. It recomputes the duration from both ends rather than
        // stepping it, e.g. a start of 1500 and an end of 4000 give 2500.
        selStart = start
        selEnd = end
        selDuration = end - start
        val startStr = start.toLong().formatMillis()
        val endStr = selEnd.toLong().formatMillis()
        binding.card1Start.text = startStr
        binding.card1End.text = endStr
        binding.tvStartTime.text = startStr
        binding.tvEndTime.text = endStr
        binding.tvDuration.text = selDuration.toLong().formatMillis()
    }

    private fun doGen() {
        // The !! throws if the path has no parent directory.
        val dir = videoFile.parent!!
        // The output goes beside the source, e.g. clip.mp4 becomes cutout_<0..999>clip.mp4 in the
        // same folder.
        val output = "$dir/cutout_${Random.nextInt(1000)}${videoFile.name}"
        val outputFile = File(output)
        val cmd = RxFFmpegCommandList()
        cmd.append("-i")
        cmd.append(videoFile.absolutePath)
        // Without fades, copy passes the video stream through without re-encoding. Fades filter
        // the frames and the sound, on the source's clock, since -ss below trims after them.
        val fades = listOfNotNull(
            "fade=t=in:st=${selStart / 1000.0}:d=$fadeIn".takeIf { fadeIn > 0 },
            "fade=t=out:st=${(selEnd / 1000.0 - fadeOut).coerceAtLeast(0.0)}:d=$fadeOut".takeIf { fadeOut > 0 }
        )
        // Example: selStart 2000 with fadeIn 2 gives fade=t=in:st=2.0:d=2, and selEnd 10000 with
        // fadeOut 3 gives fade=t=out:st=7.0:d=3. If fadeOut is longer than selEnd in seconds,
        // coerceAtLeast keeps st at 0.
        if (fades.isEmpty()) {
            cmd.append("-c:v")
            cmd.append("copy")
        } else {
            cmd.append("-vf")
            cmd.append(fades.joinToString(","))
            cmd.append("-af")
            // The audio chain reuses the same strings with an "a" prefix, so afade runs with the
            // same timings as the video fades.
            cmd.append(fades.joinToString(",") { "a$it" })
        }
        // -ss and -t come after the input, so the trim applies while decoding that input.
        cmd.append("-ss")
        cmd.append(selStart.toLong().formatMillis())
        cmd.append("-t")
        cmd.append(selDuration.toLong().formatMillis())
        cmd.append(outputFile.absolutePath)
        val command = cmd.build()
        showLoadingDialog()
        // runCommand blocks, so it runs on the IO dispatcher. post returns to the UI thread for
        // the toast and for closing the dialog opened above.
        CoroutineScope(Dispatchers.IO).launch {
            // An exit code of 0 counts as success. Any other code shows the failure toast.
            val code = RxFFmpegInvoke.getInstance().runCommand(command, null)
            post {
                toastLong(if (code == 0) "裁剪成功,保存路径为：${outputFile.absolutePath}" else "裁剪失败")
                hideLoadingDialog()
            }
        }
    }

    override fun onClick(v: View) {
        // Buttons are matched by identity against the bound views.
        when {
            v == binding.btnAdd1 -> {
                // Each press moves the start by one millisecond and never past selEnd, e.g. 1500
                // becomes 1501 and the duration 2500 becomes 2499.
                if (selStart >= selEnd) return
                selStart++
                val t = selStart.toLong().formatMillis()
                binding.tvStartTime.text = t
                binding.card1Start.text = t
                binding.rsRange.setValues(selStart.toFloat(), selEnd.toFloat())
                selDuration--
                binding.tvDuration.text = selDuration.toLong().formatMillis()
            }
            v == binding.btnMinus1 -> {
                // The start stops at 0, and the duration grows by the same step.
                if (selStart <= 0) return
                selStart--
                val t = selStart.toLong().formatMillis()
                binding.tvStartTime.text = t
                binding.card1Start.text = t
                binding.rsRange.setValues(selStart.toFloat(), selEnd.toFloat())
                selDuration++
                binding.tvDuration.text = selDuration.toLong().formatMillis()
            }
            v == binding.btnAdd2 -> {
                // The end stops at totalTime.
                if (selEnd >= totalTime) return
                selEnd++
                val t = selEnd.toLong().formatMillis()
                binding.tvEndTime.text = t
                binding.card1End.text = t
                binding.rsRange.setValues(selStart.toFloat(), selEnd.toFloat())

                selDuration++
                binding.tvDuration.text = selDuration.toLong().formatMillis()
            }
            v == binding.btnMinus2 -> {
                // The end never drops below the start, so the duration stays at 0 or above.
                if (selEnd <= selStart) return
                selEnd--
                val t = selEnd.toLong().formatMillis()
                binding.tvEndTime.text = t
                binding.card1End.text = t
                binding.rsRange.setValues(selStart.toFloat(), selEnd.toFloat())

                selDuration--
                binding.tvDuration.text = selDuration.toLong().formatMillis()
            }
            v == binding.btnAdd3 -> {
                // Fade-in stops at 5 seconds, and the label shows the value with the seconds
                // suffix.
                if (fadeIn >= 5) return
                fadeIn++
                binding.card2Start.text = "${fadeIn}秒"
            }
            v == binding.btnMinus3 -> {
                if (fadeIn <= 0) return
                fadeIn--
                binding.card2Start.text = "${fadeIn}秒"
            }
            v == binding.btnAdd4 -> {
                // Fade-out uses the same 0..5 second limit as fade-in.
                if (fadeOut >= 5) return
                fadeOut++
                binding.card2End.text = "${fadeOut}秒"
            }
            v == binding.btnMinus4 -> {
                if (fadeOut <= 0) return
                fadeOut--
                binding.card2End.text = "${fadeOut}秒"
            }
            v == binding.tvGen -> {
                // Exports with the current selection and fades.
                doGen()
            }
        }
    }

    /**
     * Takes the path string as the player source and starts playback right away.
     */
    private fun String.startVideo() {
        binding.videoView.setUrl(this)
        //开始播放
        binding.videoView.start()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the preview while the activity is in the background.
        binding.videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the preview that onPause stopped.
        binding.videoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the activity goes away.
        binding.videoView.release()
    }


    companion object {
        /**
         * start writes the extra under this key, and initView reads it back.
         */
        private const val KEY_FILE = "file"

        @JvmStatic
        fun start(context: Context) {
            // The callback receives a context and a list, and only the first entry is opened.
            context.requireVideo { c, list ->
                start(c, list[0])
            }
        }

        @JvmStatic
        fun start(context: Context?, file: File) = context?.run {
            startActivity(Intent(this, VideoCutoutActivity::class.java).putExtra(KEY_FILE, file))
        }
    }
}
