/*
 * Shows a list of KissModel items in a RecyclerView, with each row inflated from KissItemBinding
 * to show an image and a one-based number. The whole list is replaced through submitItems, and
 * tapping a row passes that row's model to the constructor callback.
 */
package app.kiss.args

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.kiss.ui.KissItemBinding
import com.gardeza.ui.model.KissModel

class KissAdapter(private val itemClicked: (KissModel) -> Unit) : RecyclerView.Adapter<KissAdapter.ViewHolder>() {

    private var items: List<KissModel> = emptyList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.image.setImageResource(item.source)
        // Positions start at zero, so the first row shows "1".
        binding.number.text = (position + 1).toString()
        binding.root.setOnClickListener {
            itemClicked.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            KissItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(val binding: KissItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun submitItems(newItems: List<KissModel>) {
        items = newItems
        /**
         * No difference is computed, so every visible row is bound again.
         */
        notifyDataSetChanged()
    }
}
