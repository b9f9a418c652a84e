/*
 * Plays a chosen video and re-encodes it with FFmpeg into a new file in the same folder, with
 * quality and bitrate taken from two seek bars. initView reads the File extra, shows the original
 * size, sets up both seek bars, builds the player controller and starts playback. Tapping the
 * generate view runs doGenerate, which reads the seek bar positions, runs the command on an IO
 * thread and posts the result back to the UI. The lifecycle callbacks pause, resume and release
 * the player, and the companion start methods launch the screen with the File extra.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import com.blankj.utilcode.util.FileUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityVideoCompressBinding
import com.evraria.module_main.entity.requireVideo
import com.evraria.module_video.R
import com.evraria.module_video.view.NewVideoTitleView
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.util.PlayerUtils

class VideoCompressActivity : BaseViewModelActivity<ActivityVideoCompressBinding, BaseViewModel>() {
    /**
     * Assigned first thing in initView; when the extra is missing the activity finishes before any
     * listener or playback that reads it is set up.
     */
    private lateinit var videoFile: File
    private val mController: StandardVideoController by lazy { StandardVideoController(this) }
    override fun createViewBinding(): ActivityVideoCompressBinding =
        ActivityVideoCompressBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun initView() {
        // A missing extra, or one that is not a File, finishes the activity and returns from
        // initView, leaving everything below unset.
        videoFile = (getSerializable(KEY_FILE) as? File) ?: run {
            finish() ; return
        }

        binding.tvSize1.text = FileUtils.getSize(videoFile)
        binding.customSeekbar1.apply {
            // Range 18..28 with 20 as the start value; the value is passed unchanged as the CRF
            // argument.
            max = 28
            min = 18
            progress = 20
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Only user drags update the label, so setting progress = 20 in code does not
                    // change tvNum.
                    if (fromUser)
                        binding.tvNum.text = progress.toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
        }
        binding.customSeekbar2.apply {
            // Each step is 500 kbps, so the range 2..20 maps to 1000..10000; a progress of 4 shows
            // "2000".
            max = 20
            min = 2
            progress = 2
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if (fromUser)
                        binding.tvNum2.text = (progress * 500).toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
        }
        binding.tvGen.setOnClickListener {
            doGenerate()
        }

        mController.apply {
            addControlComponent(CompleteView(this@VideoCompressActivity))
            addControlComponent(ErrorView(this@VideoCompressActivity))
            addControlComponent(PrepareView(this@VideoCompressActivity))
            val titleView = NewVideoTitleView(this@VideoCompressActivity)
            // A locked controller only shows a toast, full screen is left first with orientation
            // reset, and otherwise the screen closes.
            titleView.findViewById<View>(R.id.back).setOnClickListener {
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

            addControlComponent(titleView)
            val vodControlView = VodControlView(this@VideoCompressActivity)
            val totalTimeView = vodControlView.findViewById<View>(R.id.total_time)
            // The cast requires the total time view to sit in a LinearLayout; it gets a 16dp right
            // margin.
            val params = totalTimeView.layoutParams as LinearLayout.LayoutParams
            params.rightMargin = PlayerUtils.dp2px(this@VideoCompressActivity, 16f)
            addControlComponent(vodControlView)
            addControlComponent(GestureView(this@VideoCompressActivity))
            // The controller is attached before startVideo so the added components handle the
            // first playback.
            binding.videoView.setVideoController(this)
            startVideo(videoFile.absolutePath)

        }

    }

    private fun doGenerate() {
        // Throws if the source file has no parent directory.
        val parent = videoFile.parent!!
        val randomInt = Random.nextInt(1000)
        // For video.mp4 and randomInt 57 the output is <parent>/compress_57video.mp4.
        val outPath = "$parent/compress_${randomInt}${videoFile.name}"
        val file = File(outPath)
        // Bitrate is taken in steps of 500 kbps, quality as the CRF value
        val command = RxFFmpegCommandList().apply {
            append("-i")
            append(videoFile.absolutePath)
            // With progress 4 on the bitrate bar and 20 on the quality bar the arguments become
            // -b:v 2000k -crf 20.
            append("-b:v")
            append("${binding.customSeekbar2.progress * 500}k")
            append("-crf")
            append(binding.customSeekbar1.progress.toString())
            append(file.absolutePath)
        }.build()
        showLoadingDialog("正在压缩...")
        // runCommand blocks until FFmpeg ends, so it runs on the IO dispatcher; post switches back
        // to the UI thread for the views, toast and dialog.
        CoroutineScope(Dispatchers.IO).launch {
            val code = RxFFmpegInvoke.getInstance().runCommand(command, null)
            post {
                // The output size is shown after both success and failure; only an exit code of 0
                // counts as success.
                binding.tvSize2.text = FileUtils.getSize(file)
                toastLong(if (code == 0) "压缩成功,保存路径为：${file.absolutePath}" else "压缩失败")
                hideLoadingDialog()
            }
        }

    }

    private fun startVideo(url: String?) {
        binding.videoView.apply {
            setUrl(url)
            start()
        }
    }

    /**
     * Playback follows the activity lifecycle: paused here, resumed in onResume, released in
     * onDestroy.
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
        binding.videoView.release()
    }

    companion object {
        private const val KEY_FILE = "FILE"

        @JvmStatic
        fun start(context: Context?) {
            // Only the first entry of the supplied videos is passed on.
            context.requireVideo { ctx, videos ->
                start(ctx, videos[0])
            }
        }

        @JvmStatic
        fun start(context: Context?, file: File) = context?.startActivity(
            Intent(context, VideoCompressActivity::class.java).putExtra(KEY_FILE, file)
        )

    }
}
