/*
 * Shows gallery media rows, each with a name and a formatted duration, and highlights the one row
 * last tapped. A tap stores that row's position and reports the item to the listener. It then
 * redraws every row, so each holder compares its own position with the stored one to set its
 * selected state.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.valvimex.model.FileType
import com.valvimex.model.GalleryMedia
import app.media.binding.ListItemBinding
import app.ui.MediaViewUtils

class GalleryAdapter(
    private val clickListener: ClickListener<GalleryMedia>,
    private val fileType: FileType
) :
    BaseItemAdapter<GalleryMedia, GalleryAdapter.GalleryBaseHolder>() {
    /**
     * -1 means no row is selected yet, since adapter positions start at 0.
     */
    private var selectedPosition = -1

    override fun bindItem(holder: GalleryBaseHolder, item: GalleryMedia) {
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not captured at bind time, so it reflects
            // any moves since the row was bound.
            selectedPosition = holder.bindingAdapterPosition
            clickListener.onItemClick(item, holder.bindingAdapterPosition)
            // A full redraw is needed so the previously selected row loses its highlight as well
            // as the new row gaining it.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryBaseHolder =
        GalleryItemHolder(
            ListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    abstract class GalleryBaseHolder(binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(gm: GalleryMedia)
    }

    /**
     * Declared inner so bind can read the adapter's selectedPosition directly.
     */
    inner class GalleryItemHolder(private val binding: ListItemBinding) :
        GalleryBaseHolder(binding) {
        override fun bind(gm: GalleryMedia) {
            binding.subtitleView.text = gm.name
            // titleView shows the duration, while subtitleView shows the name.
            binding.titleView.text = MediaViewUtils.formatDuration(gm.duration)
            binding.subtitleView.isSelected = selectedPosition == bindingAdapterPosition
            binding.container.isSelected = selectedPosition == bindingAdapterPosition
            binding.iconView.isSelected = selectedPosition == bindingAdapterPosition
            binding.executePendingBindings()
        }
    }
}
