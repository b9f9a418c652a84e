/*
 * Builds the launcher in code: a ListView of tool names, where a tap runs the start function
 * paired with that name, with this activity as the context.
 */
package com.evraria.module_main

import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.evraria.module_main.activity.AudioJointActivity
import com.evraria.module_main.activity.AudioMixActivity
import com.evraria.module_main.activity.AudioTransformActivity
import com.evraria.module_main.activity.VideoCompressActivity
import com.evraria.module_main.activity.VideoCutoutActivity
import com.evraria.module_main.activity.VideoGifActivity
import com.evraria.module_main.activity.VideoTransformActivity
import com.evraria.module_main.activity.VideoVoiceActivity

/** The launcher: lists the tools, and a tap opens that tool's picker. */
class MainActivity : AppCompatActivity() {
    /**
     * Each pair holds a row's label and the row's action. List order is row order, which the tests
     * rely on: three audio tools first, then five video tools.
     */
    private val tools = listOf<Pair<String, (Context) -> Unit>>(
        "音频拼接" to { AudioJointActivity.start(it) },
        "音频混合" to { AudioMixActivity.start(it) },
        "音频格式转换" to { AudioTransformActivity.start(it) },
        "视频格式转换" to { VideoTransformActivity.start(it) },
        "视频压缩" to { VideoCompressActivity.start(it) },
        "视频裁剪" to { VideoCutoutActivity.start(it) },
        "视频转GIF" to { VideoGifActivity.start(it) },
        "视频提取音频" to { VideoVoiceActivity.start(it) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, tools.map { it.first })
            // position indexes tools directly, because the adapter was built from the same list in
            // the same order.
            setOnItemClickListener { _, _, position, _ -> tools[position].second(this@MainActivity) }
        })
    }
}
