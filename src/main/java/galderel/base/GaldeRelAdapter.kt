/*
 * Shows OurApp items in RecyclerView rows, and subclasses create the rows through AppViewHolder.
 * Binding fills a row and sends a tap on that row to the constructor callback with its item, while
 * DiffCallback guides ListAdapter's updates.
 */
package galderel.base

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.github.lanvotor.our_apps.model.OurApp

typealias OurAppCallback = (OurApp) -> Unit

abstract class GaldeRelAdapter(
    private val itemClick: OurAppCallback
) : ListAdapter<OurApp, GaldeRelAdapter.AppViewHolder>(DiffCallback()) {

    abstract class AppViewHolder(binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {

     abstract fun bind(appModel: OurApp)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        holder.itemView.setOnClickListener { itemClick(item) }
    }

    class DiffCallback : DiffUtil.ItemCallback<OurApp>() {
        override fun areItemsTheSame(oldItem: OurApp, newItem: OurApp): Boolean {
            // Two items count as the same row when their hashCode values match, and their contents
            // count as unchanged whenever url matches, even if other fields differ.
            return oldItem.hashCode() == newItem.hashCode()
        }

        override fun areContentsTheSame(oldItem: OurApp, newItem: OurApp): Boolean {
            return oldItem.url == newItem.url
        }
    }
}
