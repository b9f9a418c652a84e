/*
 * Plays a chosen video and lets the user pick a time range, frame rate and output size, then runs
 * FFmpeg to write a GIF beside the source file. The companion start methods launch it with a File
 * extra, either given directly or taken from the first item that requireVideo returns. initView
 * reads that file, initData fills the labels and range slider from the video duration, bindOnClick
 * wires the step buttons, and initPlayer builds the controller and starts playback. The slider and
 * buttons update the shared selection, FPS and resolution fields, which doGen reads to build the
 * command.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.slider.RangeSlider
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityVideoGifBinding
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

class VideoGifActivity : BaseViewModelActivity<ActivityVideoGifBinding,BaseViewModel>(), Serializable, View.OnClickListener {
    private lateinit var videoFile:File



    /**
     * Created lazily on first use in initPlayer, and kept for the activity's life so the back
     * handler can query its lock state.
     */
    private val mController by lazy {
        StandardVideoController(this)
    }

    override fun createViewBinding(): ActivityVideoGifBinding {
        return ActivityVideoGifBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
       return BaseViewModel()
    }

    override fun initView() {
        // Must run before initData and initPlayer, because both read videoFile.
        getSerializable<File?>(KEY_FILE)?.let { videoFile = it } ?: run { finish() }

        initData()

        bindOnClick()

        initPlayer()

    }


    private fun initPlayer() {
        mController.addControlComponent(CompleteView(this))
        mController.addControlComponent(ErrorView(this))
        mController.addControlComponent(PrepareView(this))
        val titleView: NewVideoTitleView = NewVideoTitleView(this)

        // A locked controller shows a toast and stays put. In fullscreen, back only leaves
        // fullscreen. Otherwise the page closes.
        titleView.findViewById<View>(R.id.back).setOnClickListener {
            if (mController.isLocked) {
                toastShort(R.string.dkplayer_lock_tip)
                return@setOnClickListener
            }
            //如果全屏，则点击返回键先退出全屏，但是不会关闭当前页面
            if (binding.videoView.isFullScreen) {
                // Orientation is reset before leaving fullscreen so the page is no longer pinned
                // to the fullscreen orientation.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                binding.videoView.stopFullScreen()
            } else {
                finish()
            }
        }
        //将标题布局添加到播放器
        mController.addControlComponent(titleView)
        //标准播放器控制布局
        val vodControlView: VodControlView = VodControlView(this)
        // The cast assumes the total-time label sits in a LinearLayout. Editing the returned
        // params object in place gives it a 16dp right margin without reassigning layoutParams.
        val lp = vodControlView.findViewById<View>(R.id.total_time).layoutParams as LinearLayout.LayoutParams
        lp.rightMargin = PlayerUtils.dp2px(this, 16f)

        //将底部播放控制条添加到播放器
        mController.addControlComponent(vodControlView)
        mController.addControlComponent(GestureView(this))
        binding.videoView.setVideoController(mController)
        startVideo(videoFile.absolutePath)
    }

    /**
     * The selection uses the unit returned by getVideoDuration. The step buttons keep 0 <=
     * selStart <= selEnd <= totalTime and selDuration == selEnd - selStart.
     */
    private var selDuration = 0
    private var totalTime:Long = 0
    private var selStart:Int = 0
    private var selEnd:Int = 0
    private fun initData() {

        totalTime= videoFile.getVideoDuration()
        // The initial selection spans the whole video, so selDuration starts equal to the total
        // length.
        selEnd = totalTime.toInt()
        selDuration = selEnd
        val totalTimeStr = totalTime.formatMillis()
        val startTime: String = 0L.formatMillis()
        binding.name.text = videoFile.name
        binding.tvDuration.text = totalTimeStr
        binding.tvEndTime.text = totalTimeStr
        binding.card1End.text = totalTimeStr
        binding.tvStartTime.text = startTime
        binding.card1Start.text = startTime

        binding.rsRange.apply {
            valueFrom = 0f
            valueTo = totalTime.toFloat()
            // Places both thumbs at the ends to match selStart = 0 and selEnd = totalTime.
            setValues(valueFrom, valueTo)
            setLabelFormatter{
                 return@setLabelFormatter  it.toLong().formatMillis()
            }
            addOnChangeListener { slider, value, fromUser ->
                if (!fromUser) return@addOnChangeListener
                val values = slider.values
                updateSelTime(values[0].toInt(),values[1].toInt())

            }
        }



        binding.tvResolution.setOnClickListener {
            val items = listOf("160 x 120", "320 x 240", "480 x 360", "640 x 480")
            PopMenu.show(binding.tvResolution,items).setOnMenuItemClickListener { popMenu, text, index ->
                binding.tvResolution.text = text
                // Strips the spaces to get the WxH form that FFmpeg's -s option takes, for example
                // "640 x 480" becomes "640x480".
                mResolution = text.replace(" ".toRegex(), "")
                false
            }
        }


    }

    private fun bindOnClick() {
        binding.apply {
            // All seven views share onClick, which tells them apart by identity.
            listOf(btnAdd1, btnAdd2, btnAdd3, tvGen, btnMinus1, btnMinus2, btnMinus3).forEach {
                it.setOnClickListener(this@VideoGifActivity)
            }
        }
    }

    /**
     * Sets the whole selection from the slider thumbs. For example, start 2000 and end 5000 give a
     * selDuration of 3000, and every label is refreshed from these values.
     */
    private fun updateSelTime(start:Int, end:Int) {
        selStart = start
        selEnd = end
        selDuration = end - start
        val startTime: String = start.toLong().formatMillis()
        val endTime: String = selEnd.toLong().formatMillis()
        binding.card1Start.text = startTime
        binding.card1End.text = endTime
        binding.tvStartTime.text = startTime
        binding.tvEndTime.text = endTime
        binding.tvDuration.text = selDuration.toLong().formatMillis()

    }

    companion object {

        private const val KEY_FILE = "file"

        @JvmStatic
        fun start(context: Context?) {

            // Only the first picked item is opened.
            context.requireVideo { context, mediaItems  ->
                    start(context, mediaItems[0])
            }

        }

        @JvmStatic
        fun start(context: Context?, file:File) = context?.run {
            startActivity(Intent(context, VideoGifActivity::class.java).apply {
                putExtra(KEY_FILE, file)
            })
        }
    }


    /**
     * The FPS and step buttons keep it between 1 and 20. The resolution holds its default until a
     * menu item is picked.
     */
    private var mFPS = 10
    private var mResolution: String = "280x600"

    private fun doGen() {
        val dirName: String = videoFile.parent
        val randomInt = Random.nextInt(1000)
        // The name joins a random number from 0 to 999 with the source name. For example, a parent
        // of /x, a random 42 and clip.mp4 give /x/cutout_42clip.gif, and FFmpeg picks the GIF
        // format from the .gif extension.
        val outputPath:String =  "${dirName}/cutout_${randomInt}${videoFile.nameWithoutExtension}.gif"
        val targetFile: File = File(outputPath)
        val commands = RxFFmpegCommandList()
        commands.append("-i")
        commands.append(videoFile.absolutePath)
        // Because -ss comes after -i, FFmpeg applies it as an output option and decodes up to the
        // start point instead of seeking the input.
        commands.append("-ss")
        commands.append(selStart.toLong().formatMillis())
        // -t takes the selection length, not its end, so selDuration must be kept in step with
        // selStart and selEnd.
        commands.append("-t")
        commands.append(selDuration.toLong().formatMillis())
        commands.append("-r")
        commands.append("$mFPS")
        commands.append("-s")
        commands.append(mResolution)
        commands.append("-preset")
        commands.append("superfast")
        commands.append(targetFile.absolutePath)
        val command: Array<String> = commands.build()
        showLoadingDialog()
        // runCommand blocks, so it runs on an IO coroutine. post then returns to the UI thread,
        // where exit code 0 counts as success before the dialog is hidden.
        CoroutineScope(Dispatchers.IO).launch {
            val code = RxFFmpegInvoke.getInstance().runCommand(command, null)
            post {
                toastShort(if (code == 0) "裁剪成功,保存路径为：${targetFile.absolutePath}" else "裁剪失败")
                hideLoadingDialog()
            }
        }
    }





    override fun onClick(v: View?) {
        when(v) {
            binding.btnAdd1-> {
                // Moves the start one unit later unless that would pass the end. The slider,
                // labels and duration are updated here by hand, because setValues does not reach
                // updateSelTime.
                if (selStart >= selEnd) return
                selStart += 1
                val text: String = selStart.toLong().formatMillis()
                binding.tvStartTime.text = text
                binding.card1Start.text = text
                binding.rsRange.setValues(selStart.toFloat(), selEnd.toFloat())
                selDuration--
                binding.tvDuration.text = selDuration.toLong().formatMillis()

            }

            binding.btnMinus1 -> {
                // Moves the start one unit earlier. It stops at zero.
                if (selStart <= 0) return
                selStart -= 1
                val text: String = selStart.toLong().formatMillis()
                binding.tvStartTime.text = text
                binding.card1Start.text = text
                binding.rsRange.setValues(selStart.toFloat(), selEnd.toFloat())
                selDuration++
                binding.tvDuration.text = selDuration.toLong().formatMillis()
            }

            binding.btnAdd2 -> {
                // Moves the end one unit later. It is capped at the video length.
                if (selEnd >= totalTime) return
                selEnd += 1
                val text: String = selEnd.toLong().formatMillis()
                binding.tvEndTime.text = text
                binding.card1End.text = text
                binding.rsRange.setValues(selStart.toFloat(), selEnd.toFloat())
                selDuration++
                binding.tvDuration.text = selDuration.toLong().formatMillis()
            }

            binding.btnMinus2 -> {
                // Moves the end one unit earlier. It stops at the start, so the duration can reach
                // zero but never goes negative.
                if (selEnd <= selStart) return
                selEnd -= 1
                val text: String = selEnd.toLong().formatMillis()
                binding.tvEndTime.text = text
                binding.card1End.text = text
                binding.rsRange.setValues(selStart.toFloat(), selEnd.toFloat())
                selDuration--
                binding.tvDuration.text = selDuration.toLong().formatMillis()
            }

            binding.btnAdd3 -> {

                // Raises the FPS, to at most 20.
                if (mFPS < 20) {
                    mFPS++
                    binding.card2Start.text = "$mFPS FPS"
                }
            }
            binding.btnMinus3 -> {

                // Lowers the FPS, to no less than 1.
                if (mFPS > 1) {
                    mFPS--
                    binding.card2Start.text = "$mFPS FPS"
                }
            }

            binding.tvGen ->{

                doGen()
            }


        }

    }


    private fun startVideo(url: String) {
        binding.videoView.setUrl(url)
        binding.videoView.start()
    }

    /**
     * Pauses playback while the page is hidden, and onResume resumes it.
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
        // Releases the player once the activity is destroyed.
        binding.videoView.release()
    }
}
