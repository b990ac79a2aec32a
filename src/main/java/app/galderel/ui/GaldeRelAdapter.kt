/*
 * Binds each OurApp to a list row: Glide loads the icon, the name becomes the title, and the
 * details button gets a drawable tinted with the dialog's main colour. Click handling comes from
 * the base adapter through itemClick. This subclass only inflates rows and binds them.
 */
package app.galderel.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ratedialog.R
import com.bumptech.glide.Glide
import com.github.lanvotor.our_apps.model.OurApp
import databinding.AppItemBinding
import extensions.DrawableFactory

internal class GaldeRelAdapter(
    context: Context,
    private val color: Int,
    itemClick: (OurApp) -> Unit,
) : galderel.base.GaldeRelAdapter(itemClick) {

    /**
     * Built once; every row's details button gets its own copy of it.
     */
    private var background: Drawable = DrawableFactory.create(context, R.drawable.bg_item_button, color, true, false)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding = AppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppViewHolder(binding)
    }

    internal inner class AppViewHolder(private val binding: AppItemBinding) : galderel.base.GaldeRelAdapter.AppViewHolder(binding) {

        override fun bind(item: OurApp) {
            Glide.with(itemView.context).load(item.icon).centerCrop().into(binding.ivIcon)
            binding.tvTitle.text = item.name
            // newDrawable from the constant state keeps rows from sharing one Drawable's bounds
            // and state. If constantState is null, the single shared instance is used instead.
            binding.btnDetails.background = background.constantState?.newDrawable() ?: background
            binding.executePendingBindings()
        }
    }
}
