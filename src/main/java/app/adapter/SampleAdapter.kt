/*
 * Paged list adapter for samples. It builds audio rows or thumbnail cards depending on the file
 * type given at construction, and tracks a single tapped row as selected. Sample's diff callback
 * lets paging compare items. Each bind passes the stored selected position to the holder, which
 * compares it with its own position. A tap updates that position, notifies the listener and
 * redraws all rows.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.valvimex.model.FileType
import com.valvimex.model.Sample
import app.media.binding.AnimatedCardBinding
import app.media.binding.ListItemBinding
import app.ui.MediaViewUtils
import androidx.paging.PagingDataAdapter

class SampleAdapter(
    private val itemClickListener: BaseItemAdapter.ClickListener<Sample>,
    private val fileType: FileType
) :
    PagingDataAdapter<Sample, SampleAdapter.SampleBaseHolder>(Sample.getDiffCallback()) {

    /**
     * -1 means nothing is selected, so no holder's position can match it.
     */
    private var selectedPosition = -1

    override fun onBindViewHolder(holder: SampleBaseHolder, position: Int) {
        // getItem returns null for a paging placeholder that has not loaded yet; such a row is
        // left unbound and gets no click listener.
        getItem(position)?.let { sample ->
            holder.bind(sample, selectedPosition)
            holder.itemView.setOnClickListener {
                selectedPosition = holder.bindingAdapterPosition
                itemClickListener.onItemClick(sample, holder.bindingAdapterPosition)
                notifyDataSetChanged()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleBaseHolder {
        val inflater = LayoutInflater.from(parent.context)
        // fileType is fixed for the adapter, so every row uses one layout: audio rows for AUDIO,
        // and the thumbnail card for every other type.
        if (fileType == FileType.AUDIO) {
            return AudioSampleHolder(ListItemBinding.inflate(inflater, parent, false))
        }

        return ThumbnailSampleHolder(
            AnimatedCardBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    abstract class SampleBaseHolder(binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The second argument carries the adapter's selected position, not this holder's own
         * position.
         */
        abstract fun bind(sample: Sample, position: Int)
    }

    class AudioSampleHolder(private val binding: ListItemBinding) : SampleBaseHolder(binding) {
        override fun bind(sample: Sample, position: Int) {
            binding.subtitleView.text = sample.id
            binding.subtitleView.isSelected = position == bindingAdapterPosition
            binding.container.isSelected = position == bindingAdapterPosition
            binding.iconView.isSelected = position == bindingAdapterPosition
            binding.executePendingBindings()
        }
    }

    class ThumbnailSampleHolder(private val binding: AnimatedCardBinding) :
        SampleBaseHolder(binding) {
        override fun bind(sample: Sample, position: Int) {
            itemView.isSelected = bindingAdapterPosition == position
            // Loads the sample's thumbnail into img and passes binding.animation to the loader as
            // its placeholder.
            with(MediaViewUtils) { binding.img.loadImageWithPlaceholder(sample.thumbnail, binding.animation) }
            binding.executePendingBindings()
        }

    }
}
