/*
 * Shows wallpaper thumbnails in a list, marking some as locked. When locking is on, an item at an
 * odd position is locked unless its original URL is in the unlocked set stored in Prefs. Taps pass
 * the wallpaper and that lock state to the listener. setWallpapers and setLockEnabled replace
 * state and redraw every row.
 */
package app.wallpaper.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dordavo.model.WallpaperModel
import com.dordavo.utils.Prefs
import ui.binding.ItemWallpaperBinding

class ImageAdapter(private val wallpaperClickListener: WallpaperClickListener) :
    RecyclerView.Adapter<ImageAdapter.WallpaperViewHolder>() {

    /**
     * Replaced wholesale by setWallpapers. Row count follows its size.
     */
    private var wallpapers: List<WallpaperModel> = emptyList()
    private var lockEnabled = false

    inner class WallpaperViewHolder(val binding: ItemWallpaperBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {

        val curWallpaper = wallpapers[position]

        /**
         * The thumbnail URL is what gets displayed, while unlocking is keyed on originalUrl.
         */
        Glide.with(holder.itemView)
            .load(wallpapers[position].thumbnailUrl)
            .into(holder.binding.image)

        // Only items at odd positions can be locked
        var isLocked = lockEnabled && position % 2 == 1 && !(Prefs.getUnlockedWallpapers()?.contains(curWallpaper.originalUrl) ?: false)

        holder.binding.imageLocked.isVisible = isLocked
            holder.binding.background.setBackgroundColor(Color.TRANSPARENT)
        /**
         * The click reads the list at the bind-time position and sends the lock state computed at
         * bind time.
         */
        holder.binding.root.setOnClickListener {
            wallpaperClickListener.onWallpaperSelected(wallpapers[position], isLocked)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        val binding = ItemWallpaperBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return WallpaperViewHolder(binding)
    }

    override fun getItemCount(): Int = wallpapers.size

    /**
     * Replaces the list reference and redraws every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setWallpapers(newList: List<WallpaperModel>) {
        wallpapers = newList
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setLockEnabled(enabled: Boolean) {
        lockEnabled = enabled
        notifyDataSetChanged()
    }

    /**
     * locked is the bind-time state, including the odd-position rule.
     */
    interface WallpaperClickListener {
        fun onWallpaperSelected(wallpaperModel: WallpaperModel, locked: Boolean)
    }

}
