package com.yh.function.utils

import androidx.recyclerview.widget.RecyclerView
import com.evraria.module_video.entity.VideoEntity

/** What bindVideoAdapter's block fills in. */
class VideoConfig {
    /** The videos to pick from. */
    var videoList: List<VideoEntity> = emptyList()

    /** Null keeps the list linear. */
    var layoutManager: RecyclerView.LayoutManager? = null
}
