package list

import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A paged RecyclerView adapter: the pages of the given PagingData are shown as they load.
 */
abstract class DiffAdapter<T : Any, VH : RecyclerView.ViewHolder>(callback: DiffUtil.ItemCallback<T>) :
    PagingDataAdapter<T, VH>(callback) {

    /** Shows [screens] in place of the current list while [lifecycle] is alive. */
    fun submitScreens(lifecycle: Lifecycle, screens: PagingData<T>) = submitData(lifecycle, screens)
}
