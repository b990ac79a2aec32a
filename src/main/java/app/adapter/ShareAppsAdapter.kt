/*
 * Lists share targets in a grid, keeping only entries that have no package name or whose package
 * is installed. WhatsApp gets its own view type: a text button that spans the whole row when the
 * RecyclerView uses a GridLayoutManager. Every other entry is a one-span icon cell. Both the view
 * type and the span size are looked up in visibleApps, which holds the same list passed to
 * setItems, so the two stay in step. Clicks report the entry and its position to the listener.
 */
package app.adapter

import androidx.viewbinding.ViewBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.emoji.ErrorMessages
import com.valvimex.model.ShareApps
import app.media.binding.ButtonBarBinding
import app.media.binding.ItemImageBinding
import app.util.AppUtils

class ShareAppsAdapter(
    private val context: Context,
    private val itemClickListener: ClickListener<ShareApps>
) : BaseItemAdapter<ShareApps, ShareAppsAdapter.ShareAppHolder>() {

    /**
     * Filtered once in init and kept alongside the base class list, because that list is private
     * and these lookups need the items by position.
     */
    private var visibleApps: List<ShareApps> = emptyList()
    private val defaultViewType = 1
    private val whatsappViewType = 0

    init {
        visibleApps = ShareApps.values().filter {
            // Entries without a package name are always shown.
            if (it.packageName != null) {
                return@filter AppUtils.isPackageInstalled(context, it.packageName)
            }
            return@filter true
        }
        setItems(visibleApps)
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull makes an out-of-range position fall back to the default type instead of
        // throwing.
        val id = visibleApps.getOrNull(position)?.id
        return if (id != null && id == ShareApps.WHATSAPP.id) whatsappViewType else defaultViewType
    }

    override fun bindItem(holder: ShareAppHolder, item: ShareApps) =
        holder.bind(item, itemClickListener)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareAppHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than defaultViewType, which here can only be the WhatsApp type, gets
        // the text button holder.
        return if (viewType == defaultViewType) ShareAppIconHolder(
            ItemImageBinding.inflate(
                inflater,
                parent,
                false
            )
        )
        else ShareAppTextHolder(
            ButtonBarBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // The span lookup is installed only for grid layouts; with any other layout manager, spans
        // are left as they are.
        if (layoutManager != null && layoutManager is GridLayoutManager) {
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The WhatsApp entry takes the whole row
                    return if (visibleApps.getOrNull(position)?.id == ShareApps.WHATSAPP.id) {
                        // Example: with spanCount 4, WhatsApp takes all 4 spans and sits alone in
                        // its row, while the other entries fill 4 cells per row.
                        layoutManager.spanCount
                    } else {
                        1
                    }
                }
            })
        }
    }

    abstract class ShareAppHolder(private val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(shareApps: ShareApps, clickListener: ClickListener<ShareApps>)
    }

    class ShareAppIconHolder(private val binding: ItemImageBinding) : ShareAppHolder(binding) {
        override fun bind(shareApps: ShareApps, clickListener: ClickListener<ShareApps>) {
            binding.image.setImageResource(shareApps.bg)
            itemView.setOnClickListener { clickListener.onItemClick(shareApps, bindingAdapterPosition) }
        }
    }

    class ShareAppTextHolder(private val binding: ButtonBarBinding) : ShareAppHolder(binding) {
        override fun bind(shareApps: ShareApps, clickListener: ClickListener<ShareApps>) {
            // Inserts the entry's title string into the appTitleFormat string resource.
            binding.actionButton.text =
                itemView.context.getString(ErrorMessages.appTitleFormat, itemView.context.getString(shareApps.title))
            // The listener goes on the button, not on itemView, so taps on the button itself are
            // what reach it.
            binding.actionButton.setOnClickListener { clickListener.onItemClick(shareApps, bindingAdapterPosition) }
        }
    }
}
