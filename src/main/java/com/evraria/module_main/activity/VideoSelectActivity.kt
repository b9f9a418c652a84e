/*
 * Lets the user pick between mMin and mMax video files found under the external Movies and DCIM
 * directories, then hands them to a block supplied by the caller. start packs the block and both
 * limits into the Intent, and initView reads them back. initView then builds two adapters, one for
 * the full list and one for search results, which share one row binder and one selection list, and
 * loads files once the storage permission callback runs. Typing schedules a filtered search 500 ms
 * later on a Timer, while submitting searches at once. The confirm button checks the minimum, runs
 * the block with this activity as receiver and finishes.
 */
package com.evraria.module_main.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.model.BindViewAdapterConfig
import com.evraria.lib_base.model.hide
import com.evraria.lib_base.model.show
import com.evraria.module_main.databinding.ActivityVideoSelectBinding
import com.evraria.module_main.databinding.ItemFileSelectVideoBinding
import com.evraria.module_main.entity.isVideoFile
import com.evraria.module_permission.requestPermission
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class VideoSelectActivity : BaseViewModelActivity<ActivityVideoSelectBinding, BaseViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context?, min: Int = 1, max: Int = 1, runBlock: Context.(List<File>) -> Unit) {
            if (context == null) return
            context.startActivity(
                Intent(context, VideoSelectActivity::class.java)
                    .putExtra(KEY_BLOCK, runBlock as Serializable)
                    .putExtra(KEY_MIN, min)
                    .putExtra(KEY_MAX, max)
            )
        }

        private const val KEY_BLOCK = "block"
        private const val KEY_MIN = "min"
        private const val KEY_MAX = "max"
    }

    private var mTimer: Timer = Timer()
    /**
     * Holds the last scheduled search task so that a new keystroke, a submit or onDestroy can
     * cancel it before it runs.
     */
    private var mTask: TimerTask? = null

    private var mMin: Int = 1
    private var mMax: Int = 1

    val mFiles: MutableList<File> = mutableListOf()
    /**
     * Both adapters' rows read this list, so a file checked in the search results also shows
     * checked in the full list. It keeps files in tap order and is the list passed to the block.
     */
    val mSelectedFiles: MutableList<File> = mutableListOf()
    lateinit var mListAdapter: BaseRvAdapter<File, ItemFileSelectVideoBinding>
    private lateinit var mResultAdapter: BaseRvAdapter<File, ItemFileSelectVideoBinding>

    override fun createViewBinding(): ActivityVideoSelectBinding {
        return ActivityVideoSelectBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        val runBlock = getSerializable(KEY_BLOCK) as Context.(List<File>) -> Unit
        mMin = getInt(KEY_MIN, 1)
        mMax = getInt(KEY_MAX, 1)

        val search = binding.search
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    mTask?.cancel()
                    doSearch(it)
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                mTask?.cancel()
                // Clearing the query returns to the full list. The pending search was cancelled
                // just above, so the results cannot reappear afterwards.
                if (newText.isNullOrBlank()) {
                    binding.resultList.hide()
                    binding.list.show()
                    search.clearFocus()
                    return true
                }
                startTimer(newText)
                return true
            }
        })

        // One config drives both lists, so rows in the full list and the result list bind and
        // toggle the same way.
        val init: BindViewAdapterConfig<File, ItemFileSelectVideoBinding>.() -> Unit = {
            onBindView { itemBinding, file, _, _ ->
                val isSelected = mSelectedFiles.contains(file)
                itemBinding.cbSelect.isChecked = isSelected
                itemBinding.tvName.text = file.name
                itemBinding.tvDate.text = formatFileLastModified(file.lastModified())
                itemBinding.tvSize.text = formatFileSize(file.length())


                // isSelected is captured when the row is bound, so every toggle must rebind the
                // rows of both lists or the next tap would act on a stale flag.
                itemBinding.root.setOnClickListener {
                    if (!isSelected) {
                        // With max 2 and two files already chosen, tapping a third unchecked row
                        // only shows a toast and leaves the selection unchanged. Unchecking needs
                        // no limit check.
                        if (mSelectedFiles.size >= mMax) {
                            toastShort("最多选择${mMax}个")
                            return@setOnClickListener
                        }
                        mSelectedFiles.add(file)
                    } else {
                        mSelectedFiles.remove(file)
                    }
                    // The full list is re-submitted, while the result adapter keeps its filtered
                    // data and is only redrawn.
                    mListAdapter.refreshData(mFiles)
                    mResultAdapter.notifyDataSetChanged()
                }
            }
        }
        binding.list.bindFileAdapter(init)
            .also {
                mListAdapter = it
            }
        binding.resultList.bindFileAdapter(init)
            .also {
                mResultAdapter = it
            }


        initData()
        hideLoadingDialog()

        binding.titleBar.rightView.setOnClickListener {
            // The minimum is enforced only here. With min 1 and nothing chosen, the block does not
            // run and the activity stays open.
            if (mSelectedFiles.size < mMin) {
                toastShort("最少选择${mMin}个")
                return@setOnClickListener
            }
            runBlock.invoke(this, mSelectedFiles)
            finish()
        }
    }

    /**
     * Forwards each row to the config's bindView, attaches the adapter and starts it empty. When
     * obDataList reports false it uses a plain LinearLayoutManager. Otherwise it uses the config's
     * layoutManager, or a LinearLayoutManager if none is set.
     */
    private fun RecyclerView.bindFileAdapter(
        init: BindViewAdapterConfig<File, ItemFileSelectVideoBinding>.() -> Unit
    ): BaseRvAdapter<File, ItemFileSelectVideoBinding> {
        val adapterConfig = BindViewAdapterConfig<File, ItemFileSelectVideoBinding>()
        adapterConfig.init()
        val rvAdapter = object : BaseRvAdapter<File, ItemFileSelectVideoBinding>() {
            override fun getViewBinding(
                viewType: Int,
                from: LayoutInflater,
                parent: ViewGroup
            ): ItemFileSelectVideoBinding {
                // The item binding is created through its generated static inflate method
                return ItemFileSelectVideoBinding.inflate(LayoutInflater.from(context), parent, false)
            }

            override fun bindView(binding: ItemFileSelectVideoBinding, entity: File, position: Int) {
                adapterConfig.bindView.invoke(binding, entity, position, sSelectPosition)
            }
        }
        adapter = rvAdapter
        rvAdapter.refreshData(mutableListOf())
        rvAdapter.obDataList.observe(this@VideoSelectActivity) { state ->
            layoutManager = if (state == false) {
                LinearLayoutManager(context)
            } else {
                adapterConfig.layoutManager ?: LinearLayoutManager(context)
            }
        }
        return rvAdapter
    }

    /**
     * mFiles is cleared first so that a repeat call does not duplicate entries. The list is filled
     * only inside the permission callback.
     */
    private fun initData() {
        mFiles.clear()
        requestPermission(mutableListOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE to "")) {
            searchVideoFromFileDir(File(PathUtils.getExternalMoviesPath()))
            searchVideoFromFileDir(File(PathUtils.getExternalDcimPath()))

            if (mFiles.size > 1)
                // Files from both roots are sorted together by name, using case-sensitive String
                // ordering.
                mFiles.sortBy { it.name }

            mListAdapter.refreshData(mFiles, -1)
        }

    }

    /**
     * Recurses depth-first through every subdirectory. A path that does not exist is skipped
     * silently, and only files that isVideoFile accepts are kept.
     */
    private fun searchVideoFromFileDir(file: File) {
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            FileUtils.listFilesInDir(file).forEach { searchVideoFromFileDir(it) }
        } else if (file.isVideoFile) {
            mFiles.add(file)
        }
    }


    private fun doSearch(query: String) {
        // Uses a case-sensitive substring test on the file name over every loaded file. An empty
        // result still switches the view to the result list.
        val filterTo = mFiles.filter { it.name.contains(query) }.toMutableList()
        mResultAdapter.refreshData(filterTo)
        binding.resultList.show()
        binding.list.hide()
        binding.search.clearFocus()
    }

    /**
     * Each call schedules a new one-shot task 500 ms out on the shared timer, and callers cancel
     * the previous task first. The task runs on the timer thread, so doSearch is posted to the UI
     * thread because it touches views and adapters.
     */
    private fun startTimer(query: String) {
        object : TimerTask() {
            override fun run() {
                runOnUiThread { doSearch(query) }
            }
        }.also { mTask = it }
            .also { mTimer.schedule(it, 500L) }
    }

    /**
     * Cancels the pending search and stops the timer thread, so no task posts work after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTask?.cancel()
        mTimer.cancel()
    }


    /**
     * Uses binary units with two decimals and picks the largest unit the size reaches. For
     * example, 1536 bytes gives 1536 / 1024 = 1.5, shown as "1.50 KB", while 1023 stays "1023 B".
     */
    fun formatFileSize(size: Long): String {
        return when {
            size >= 1024 * 1024 * 1024 -> String.format("%.2f GB", size.toDouble() / (1024 * 1024 * 1024))
            size >= 1024 * 1024 -> String.format("%.2f MB", size.toDouble() / (1024 * 1024))
            size >= 1024 -> String.format("%.2f KB", size.toDouble() / 1024)
            else -> "$size B"
        }
    }

    /**
     * Creates a new formatter on each call, using the default locale and time zone, and drops the
     * seconds.
     */
    fun formatFileLastModified(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))

}
