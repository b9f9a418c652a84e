package com.evraria.module_video.view

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videoplayer.player.VideoView

/** The player view of the video screens' layouts. */
class ExoVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs)
