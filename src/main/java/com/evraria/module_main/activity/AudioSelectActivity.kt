/*
 * Lets the user pick between min and max audio files from an "audio" folder under the public Music
 * directory, then hands the picks to a callback passed in through the launching Intent. start
 * packs the callback and both limits into extras; initView reads them back, wires up a search box
 * and two lists, and loads the files through initData. Both lists read and write the shared
 * selectedFiles list, and the title bar's right view fires the callback only once at least min
 * files are chosen. Typing schedules a delayed search on a Timer, which runs doSearch on the UI
 * thread and swaps the full list for the result list.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.appcompat.widget.SearchView
import com.blankj.utilcode.util.LogUtils
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.model.bindAdapter
import com.evraria.lib_base.model.hide
import com.evraria.lib_base.model.show
import com.evraria.module_main.databinding.ActivityAudioSelectBinding
import com.evraria.module_main.databinding.ItemFileSelectAudioBinding
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmStatic

class AudioSelectActivity : BaseViewModelActivity<ActivityAudioSelectBinding,BaseViewModel>(){
    private val BLOCK="block"
    private val MIN="min"
    private val MAX="max"
    override fun createViewBinding(): ActivityAudioSelectBinding = ActivityAudioSelectBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel = BaseViewModel()
    lateinit var listAdapter: BaseRvAdapter<File,ItemFileSelectAudioBinding>
    private lateinit var resultAdapter: BaseRvAdapter<File,ItemFileSelectAudioBinding>
    var files:List<File> = mutableListOf()
    private var task:TimerTask?=null
    private val timer= Timer()
    private var min=1
    var max=1
    val selectedFiles= mutableListOf<File>()
    override fun initView() {
        // The callback arrives as a Serializable extra under the "block" key and is cast back to
        // its function type; a null result throws at the !!.
        val block=getSerializable<Any?>(BLOCK)!! as (Context,List<File>)->Unit
        // Both limits default to 1 when the extras are absent, so a start call without limits
        // allows exactly one file.
        min=getInt(MIN,1)
        max=getInt(MAX,1)
        binding.search.apply {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    query?.let {
                        // Cancels any pending delayed search, so a submit is not followed by a
                        // second search on the same text.
                        task?.cancel()
                        doSearch(it)
                    }
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    task?.cancel()
                    // Clearing the query brings back the full list and drops the pending search,
                    // instead of searching for an empty string.
                    if (newText.isNullOrBlank()){
                        binding.resultList.hide()
                        binding.list.show()
                        clearFocus()
                        return true
                    }
                    startTimer(newText)
                    return true
                }
            })
        }
        binding.list.bindAdapter<File,ItemFileSelectAudioBinding>{
            onBindView { binding, itemData, position,selectPosition ->
                val isSelected= selectedFiles.contains(itemData)
                binding.cbSelect.isChecked=isSelected
                binding.tvName.text=itemData.name
                binding.tvDate.text=itemData.lastModified().formatFileLastModified()
                binding.tvSize.text=itemData.length().formatFileSize()
                binding.root.setOnClickListener {
                    // isSelected was computed when the row was bound; the refresh after each tap
                    // rebinds the rows, so the value stays current.
                    if (!isSelected){
                        // Adding past max shows a toast and leaves the selection unchanged; with
                        // max=3 and three files picked, a fourth tap is refused.
                        if (selectedFiles.size>=max){
                            toastShort("最多选择${max}个")
                            return@setOnClickListener
                        }
                        selectedFiles.add(itemData)
                    }else{
                        selectedFiles.remove(itemData)
                    }
                    listAdapter.refreshData(files)
                }

            }
        }.apply {
            listAdapter=this
        }
        binding.resultList.bindAdapter<File,ItemFileSelectAudioBinding>{
            onBindView { binding, itemData, position,selectPosition ->
                val isSelected= selectedFiles.contains(itemData)
                binding.cbSelect.isChecked=isSelected
                binding.tvName.text=itemData.name
                binding.tvDate.text=itemData.lastModified().formatFileLastModified()
                binding.tvSize.text=itemData.length().formatFileSize()
                binding.root.setOnClickListener {
                    if (!isSelected){
                        if (selectedFiles.size>=max){
                            toastShort("最多选择${max}个")
                            return@setOnClickListener
                        }
                        selectedFiles.add(itemData)
                    }else{
                        selectedFiles.remove(itemData)
                    }
                    // Tapping a search result refreshes both adapters, so the checkbox shows the
                    // same state in whichever list is visible next.
                    listAdapter.refreshData(files)
                    resultAdapter.notifyDataSetChanged()
                }

            }
        }.apply {
            resultAdapter=this
        }
        // initData must run after both adapters are assigned, because it calls
        // listAdapter.refreshData.
        initData()
        hideLoadingDialog()
        binding.titleBar.rightView.setOnClickListener {
            // With min=2 and one file picked, the confirm tap only shows a toast; otherwise the
            // callback gets the live selectedFiles list and the screen closes.
            if (selectedFiles.size<min){
                toastShort("最少选择${min}个")
                return@setOnClickListener
            }
            block(this,selectedFiles)
            finish()
        }
    }

    private fun initData() {
        val directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath
        val directory = File(directoryPath,"audio")
        if (directory.exists() && directory.isDirectory) {
            // Only direct children are listed, and .pcm files are skipped; listFiles returns null
            // on an I/O error, which leaves an empty list.
            val files = directory.listFiles()?.filter { it.extension!="pcm" }
            this.files = files?.toMutableList() ?: mutableListOf()
            listAdapter.refreshData(this.files)
        } else {
            LogUtils.eTag("AudioSelectActivity", "Music directory not found.")
        }
    }

    private fun doSearch(filter:String){
        // Matching is a case-sensitive substring test on the file name, run over the full loaded
        // list.
        val filterList=files.filter { it.name.contains(filter) }
        resultAdapter.refreshData(filterList.toMutableList())
        binding.resultList.show()
        binding.list.hide()
        binding.search.clearFocus()
    }

    // Debounces typing: the search runs 500 ms after the last change.
    private fun startTimer(filter:String){
        val timerTask = object : TimerTask() {
            override fun run() {
                runOnUiThread { doSearch(filter) }
            }
        }
        // Keeping the latest task lets the next keystroke or onDestroy cancel it.
        task = timerTask
        timer.schedule(timerTask, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the Timer discards any scheduled task, so no search runs against a destroyed
        // activity.
        task?.cancel()
        timer.cancel()
    }
    companion object{
        @JvmStatic
        fun start(context: Context?,min:Int=1,max:Int=1,runBlock:(Context,List<File>)->Unit){
            context?.startActivity(Intent(context,AudioSelectActivity::class.java).
            putExtra("block",runBlock as Serializable).putExtra("min",min).putExtra("max",max))
        }
    }
    fun Long.formatFileSize(): String {
        // Units are 1024-based; 1,572,864 bytes gives 1536 KB and 1.5 MB, so the result is "1.50
        // MB", formatted with the default locale.
        val sizeInKb = this / 1024.0
        val sizeInMb = sizeInKb / 1024.0
        val sizeInGb = sizeInMb / 1024.0

        return when {
            sizeInGb >= 1 -> String.format("%.2f GB", sizeInGb)
            sizeInMb >= 1 -> String.format("%.2f MB", sizeInMb)
            sizeInKb >= 1 -> String.format("%.2f KB", sizeInKb)
            else -> "$this B"
        }
    }

    fun Long.formatFileLastModified(): String {
        // Uses the device's locale and time zone, and builds a new formatter on each call.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return sdf.format(Date(this))
    }
}
