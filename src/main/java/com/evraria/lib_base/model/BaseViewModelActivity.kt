/*
 * Base of the screens. onCreate makes the binding, shows its root and makes the view model, and
 * only then calls initView, so subclasses can use binding and viewModel there. The remaining
 * methods are helpers for intent extras, toasts, the DialogX wait dialog and running code on the
 * main thread.
 */
package com.evraria.lib_base.model

import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * A screen that shows its view binding's root, creates its view model and then sets itself up in
 * initView().
 */
abstract class BaseViewModelActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
    lateinit var viewModel: VM

    abstract fun createViewBinding(): VB

    abstract fun createViewModel(): VM

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        setContentView(binding.root)
        viewModel = createViewModel()
        initView()
    }

    /** The intent's Serializable extra under key, or null when it has none. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getSerializable(key: String): T = intent.getSerializableExtra(key) as T

    /**
     * Returns defaultValue when the intent has no Int extra under key.
     */
    fun getInt(key: String, defaultValue: Int): Int = intent.getIntExtra(key, defaultValue)

    fun toastShort(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    fun toastShort(@StringRes resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()

    fun toastLong(text: String) = Toast.makeText(this, text, Toast.LENGTH_LONG).show()

    fun showLoadingDialog(text: String = "加载中...") {
        WaitDialog.show(this, text)
    }

    /**
     * Closes the wait dialog that showLoadingDialog opened on this activity.
     */
    fun hideLoadingDialog() = WaitDialog.dismiss(this)

    /** Runs block on the main thread, e.g. when work on another thread is done. */
    fun post(block: () -> Unit) = runOnUiThread(block)
}
