/*
 * Shows every EmojiType in declaration order as a row with an icon and a title in a RecyclerView,
 * and passes the tapped type to the itemClicked callback supplied by the owner.
 */
package emoji.picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.EmojiItemBinding

internal class EmojiAdapter(private val itemClicked: (EmojiType) -> Unit) : RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {
	private var items = EmojiType.entries.toList()

	inner class EmojiViewHolder(val binding: EmojiItemBinding) : RecyclerView.ViewHolder(binding.root)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
		val binding = EmojiItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return EmojiViewHolder(binding)
	}

	override fun getItemCount() = items.size

	override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
		val curItem = items[position]
		holder.binding.apply {
			icon.setImageResource(curItem.iconRes)
			title.text = root.context.getString(curItem.titleRes)
			// The listener captures the item bound at this position, so a recycled holder reports
			// its newest item.
			root.setOnClickListener { itemClicked(curItem) }
		}
	}
}
