/*
 * Builds a RecyclerView adapter of randomly picked videos. The caller's block configures a
 * VideoConfig, num entries are drawn from its videoList, and the result goes to bindAdapter with
 * the owner fragment.
 */
package com.yh.function.utils

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.bindAdapter
import com.evraria.module_video.entity.VideoEntity
import com.evraria.module_video.entity.getRandomVideos

/**
 * 创建视频列表适配器
 *
 * @param num 随机取出的视频个数
 * @param block 可通过 Config 对象进行配置
 */
inline fun <reified VB : ViewBinding> RecyclerView.bindVideoAdapter(
    owner: Fragment,
    num: Int = 4,
    block: VideoConfig.() -> Unit = {}
): BaseRvAdapter<VideoEntity, VB> {
    // The block runs before the draw, so a videoList it sets is the one sampled.
    val config = VideoConfig().also { block.invoke(it) }
    val videoList = getRandomVideos(config.videoList, num)
    return bindAdapter<VideoEntity, VB>(owner, videoList) {
        // Without a configured layoutManager the RecyclerView keeps its current one.
        config.layoutManager?.let { layoutManager = it }
        onBindView { _, _, _, _ -> }
    }
}
