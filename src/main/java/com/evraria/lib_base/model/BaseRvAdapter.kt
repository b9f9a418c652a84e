/*
 * Gives a RecyclerView its rows from view bindings. BaseRvAdapter keeps the current list and the
 * selected row; it inflates one binding per row through getViewBinding and fills it through
 * bindView. bindAdapter builds one of these adapters from a binding class found by reflection and
 * from a config block. Every refreshData replaces the list, redraws all rows and publishes whether
 * the list holds anything. bindAdapter observes that flag to set the layout manager, so an empty
 * list always gets a linear one.
 */
package com.evraria.lib_base.model

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list whose rows are view bindings of VB, each bound to one entity of T. */
abstract class BaseRvAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BaseRvAdapter.Holder<VB>>() {
    class Holder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaced whole by refreshData and never changed in place; getItemCount and onBindViewHolder
     * read it.
     */
    private var dataList: List<T> = emptyList()

    /** The selected row that refreshData was last given; -1 for none. */
    var sSelectPosition = -1

    /** Whether the list that refreshData was last given holds anything. */
    val obDataList = MutableLiveData<Boolean>()

    abstract fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup): VB

    abstract fun bindView(binding: VB, entity: T, position: Int)

    /**
     * selectPosition defaults to the current value, so a call with only a list keeps the
     * selection. Call it on the main thread, because it sets the LiveData value directly.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshData(list: List<T>, selectPosition: Int = sSelectPosition) {
        dataList = list
        sSelectPosition = selectPosition
        notifyDataSetChanged()
        obDataList.value = list.isNotEmpty()
    }

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(getViewBinding(viewType, LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: Holder<VB>, position: Int) =
        bindView(holder.binding, dataList[position], position)
}

/** How bindAdapter binds each row, and the layout manager of a list that holds anything. */
class BindViewAdapterConfig<T, VB : ViewBinding> {
    var bindView: (binding: VB, item: T, position: Int, selectPosition: Int) -> Unit = { _, _, _, _ -> }

    /** Null keeps the list linear. */
    var layoutManager: RecyclerView.LayoutManager? = null

    fun onBindView(block: (binding: VB, item: T, position: Int, selectPosition: Int) -> Unit) {
        bindView = block
    }
}

/**
 * Gives this list a BaseRvAdapter whose rows are VB, inflated through VB's generated static
 * inflate, and shows data in it. owner observes whether the list holds anything, to pick its
 * layout manager.
 */
inline fun <T, reified VB : ViewBinding> RecyclerView.bindAdapter(
    owner: LifecycleOwner = context as LifecycleOwner,
    data: List<T> = mutableListOf(),
    init: BindViewAdapterConfig<T, VB>.() -> Unit
): BaseRvAdapter<T, VB> = bindAdapter(VB::class.java, owner, data, BindViewAdapterConfig<T, VB>().apply(init))

@PublishedApi
internal fun <T, VB : ViewBinding> RecyclerView.bindAdapter(
    bindingClass: Class<VB>,
    owner: LifecycleOwner,
    data: List<T>,
    config: BindViewAdapterConfig<T, VB>
): BaseRvAdapter<T, VB> {
    // Looked up once per adapter: the binding class's static inflate(LayoutInflater, ViewGroup,
    // boolean). getMethod throws when the class has no such method.
    val inflate = bindingClass.getMethod(
        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
    )
    val rvAdapter = object : BaseRvAdapter<T, VB>() {
        // The receiver is null because inflate is static. false keeps the row unattached to
        // parent, since RecyclerView attaches rows itself.
        override fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup): VB =
            bindingClass.cast(inflate.invoke(null, from, parent, false))!!

        override fun bindView(binding: VB, entity: T, position: Int) {
            // sSelectPosition is read when each row binds, so rows drawn after a refreshData see
            // the new selection.
            config.bindView.invoke(binding, entity, position, sSelectPosition)
        }
    }
    adapter = rvAdapter
    // This runs before the observer exists; LiveData still delivers this latest value to it once
    // owner is started.
    rvAdapter.refreshData(data)
    // An empty list gets a new LinearLayoutManager. A non-empty one gets config.layoutManager, or
    // a new linear one when that is null.
    rvAdapter.obDataList.observe(owner) { state ->
        layoutManager = if (state == false) {
            LinearLayoutManager(context)
        } else {
            config.layoutManager ?: LinearLayoutManager(context)
        }
    }
    return rvAdapter
}
