/*
 * Plays a video file and converts it to MP4, AVI or MOV with FFmpeg. The start helpers put the
 * File into the intent under KEY_FILE, and initView reads it back. initView then wires the format
 * buttons, which change resultFormat and idx, attaches the player controller and starts playback.
 * doGenerate turns videoFile and resultFormat into an FFmpeg command, runs it off the main thread
 * and reports the exit code. The lifecycle callbacks pause, resume and release the player.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.LinearLayout
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.R
import com.evraria.module_main.databinding.ActivityVideoTransformBinding
import com.evraria.module_main.entity.requireVideo
import com.evraria.module_video.view.NewVideoTitleView
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import java.io.Serializable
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

class VideoTransformActivity : BaseViewModelActivity<ActivityVideoTransformBinding, BaseViewModel>(),
    Serializable {

    /**
     * Assigned in initView before any click handler or startVideo can read it; reading it earlier
     * throws.
     */
    private lateinit var videoFile: File

    //按钮下标
    private var idx = 0

    companion object {
        private const val KEY_FILE = "file"

        @JvmStatic
        fun start(context: Context) {
            // Only the first video handed to the callback is used, so a list with one chosen file
            // opens that file.
            context.requireVideo { ctx, videos ->
                start(ctx, videos[0])
            }
        }

        @JvmStatic
        fun start(context: Context?, file: File): Unit? {
            // With a null context nothing starts and null is returned; otherwise the result is
            // Unit.
            return context?.let {
                // File is Serializable, so it travels as a serializable extra that initView reads
                // under the same key.
                val starter = Intent(it, VideoTransformActivity::class.java)
                    .putExtra(KEY_FILE, file)
                it.startActivity(starter)
            }
        }
    }

    override fun createViewBinding(): ActivityVideoTransformBinding {
        return ActivityVideoTransformBinding.inflate(layoutInflater)
    }

    override fun createViewModel() = BaseViewModel()

    /**
     * Keeps the leading dot. The default ".mp4" matches button 0, which is the starting value of
     * idx.
     */
    private var resultFormat = ".mp4"

    override fun initView() {
        val file = getSerializable(KEY_FILE) as File?
        if (file == null) {
            finish()
        }
        videoFile = file!!
        binding.run {
            //名称
            name.text = videoFile.name
            //按钮
            val list = listOf(btnMp4, btnAvi, btnMov)
            list.forEachIndexed { index, btn ->
                btn.setOnClickListener {
                    // The index follows the order of list, so 0 is mp4, 1 is avi and 2 is mov.
                    resultFormat = when (index) {
                        1 -> ".avi"
                        2 -> ".mov"
                        else -> ".mp4"
                    }
                    // The old selection is cleared through idx before idx moves. Clicking the
                    // selected button again clears it and then reselects it.
                    list[idx].setBackgroundResource(R.drawable.shape_bg_nor)
                    btn.setBackgroundResource(R.drawable.shape_bg_sel)
                    idx = index
                }
            }
            //生成
            tvGen.setOnClickListener {
                doGenerate()
            }
        }
        val context = this
        mController.apply {
            //完成
            addControlComponent(CompleteView(context))
            //错误
            addControlComponent(ErrorView(context))
            //准备播放
            addControlComponent(PrepareView(context))
            //标题栏
            val title = NewVideoTitleView(context).also {
                it.findViewById<View>(com.evraria.module_video.R.id.back).setOnClickListener {
                    // While the controller is locked, back only shows a tip.
                    if (mController.isLocked) {
                        toastShort(com.evraria.module_video.R.string.dkplayer_lock_tip)
                        return@setOnClickListener
                    }
                    // In full screen, back leaves full screen and frees the orientation instead of
                    // closing the screen.
                    if (binding.videoView.isFullScreen) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        binding.videoView.stopFullScreen()
                    } else {
                        finish()
                    }
                }
            }
            addControlComponent(title)
            //点播控制条
            val vod = VodControlView(context)
            //总时长右边距设为16dp
            val layoutParams =
                vod.findViewById<View>(com.evraria.module_video.R.id.total_time).layoutParams as LinearLayout.LayoutParams
            // Converts 16dp to pixels, so a density of 3 gives a margin of 48px.
            layoutParams.rightMargin = PlayerUtils.dp2px(context, 16f)
            addControlComponent(vod)
            //滑动调节亮度，音量，进度
            addControlComponent(GestureView(context))
        }

        binding.videoView.run {
            setVideoController(mController)
        }

        startVideo(videoFile.absolutePath)
    }

    private fun doGenerate() {
        // Compares the extension without its dot. For example, clip.mp4 with ".mp4" selected gives
        // "mp4" on both sides and stops here. The check is case-sensitive, so clip.MP4 would still
        // be converted.
        if (videoFile.extension == resultFormat.drop(1)) {
            toastShort("视频格式已为${resultFormat}")
            return
        }
        //同目录下同名文件，只替换扩展名
        val file = File(videoFile.parentFile, "${videoFile.nameWithoutExtension}${resultFormat}")

        // The arguments are "-i <input> <output>", and FFmpeg picks the container from the output
        // extension. For example, /a/clip.mp4 becomes /a/clip.avi.
        val command = RxFFmpegCommandList().run {
            append("-i")
            append(videoFile.absolutePath)
            append(file.absolutePath)
            build()
        }
        showLoadingDialog()
        // runCommand blocks until FFmpeg ends, so it runs on the IO dispatcher. Exit code 0 counts
        // as success, and the post block reports it and hides the dialog shown above.
        CoroutineScope(Dispatchers.IO).launch {
            val code = RxFFmpegInvoke.getInstance().runCommand(command, null)
            post {
                toastShort(if (code == 0) "转换成功,保存路径为：${file.absolutePath}" else "转换失败")
                hideLoadingDialog()
            }
        }
    }

    private fun startVideo(url: String) {
        binding.videoView.setUrl(url)
        binding.videoView.start()
    }

    /**
     * Built on first use, which happens inside initView.
     */
    private val mController by lazy {
        StandardVideoController(this)
    }

    override fun onPause() {
        super.onPause()
        // The player follows the activity lifecycle, and onDestroy releases it.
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
}
