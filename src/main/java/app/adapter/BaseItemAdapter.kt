/*
 * Keeps a private item list for RecyclerView adapters. setItems swaps in the whole list and
 * redraws every row, and each bind fetches the item by position and hands it to the subclass's
 * bindItem.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = arrayListOf<T>()

    protected fun getItem(position: Int): T? {
        // Returns null only when the list is empty; a position past the end of a non-empty list
        // still throws.
        return if (items.isNotEmpty()) items[position] else null
    }

    fun setItems(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }


    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        getItem(position)?.let {
            bindItem(holder, it)
        }
    }

    protected abstract fun bindItem(holder: VH, item: T)

    interface ClickListener<in T> {

        fun onItemClick(item: T, position: Int)
    }
}
