/*
 * Shows a list of JalneTorModel items, each drawn as an image with optional selected and locked
 * marks. An item is marked selected when it equals the model stored in Prefs as last selected. It
 * is marked locked when locking is on and its id is not in the unlocked set. Taps report the
 * model, its position and its lock state to the listener, then rebind every row. setColors and
 * setLockEnabled replace state and refresh the whole list.
 */
package app.wallpaper.adapter

import res.DrawableRes
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dordavo.activity.EdgeMainActivity
import com.dordavo.utils.ColorUtils
import com.dordavo.utils.Prefs
import jalnetor.JalneTorModel
import ui.binding.ItemColorBinding

class ColorAdapter(private val colorClickListener: ColorClickListener) :
    RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {
    private var colors: List<JalneTorModel> = emptyList()
    /**
     * Off by default, so no item shows as locked until setLockEnabled(true) is called.
     */
    private var lockEnabled = false

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val curModel = colors[position]
        // Selection uses the model's == equality against the stored model, not position.
        val isSelected: Boolean = curModel == Prefs.getLastSelectedEdgeModel()

        holder.binding.imageSelected.isVisible = isSelected

        // A null unlocked set counts as nothing unlocked. For example, with locking on and no
        // stored set, every item starts as locked.
        var isLocked = lockEnabled && !(Prefs.getUnlockedColors()?.contains(curModel.id) ?: false)

        // A shared mode flag on EdgeMainActivity picks which selected-icon drawable is used.
        if (EdgeMainActivity.isConfigMode)
            holder.binding.imageSelected.setImageResource(DrawableRes.selectedIconConfigMode)
        else
            holder.binding.imageSelected.setImageResource(DrawableRes.selectedIcon)

        // The lock icon uses the value before the override below, so a selected item can show the
        // lock icon while its click reports unlocked.
        holder.binding.imageLocked.isVisible = isLocked
        // The currently selected item is never treated as locked
        if (holder.binding.imageSelected.isVisible) {
            isLocked = false
        }
        holder.binding.background.setBackgroundColor(Color.TRANSPARENT)
        // Custom-created items load their saved file path. Others look up their drawable in the
        // map from ColorUtils.
        Glide.with(holder.itemView)
            .load(if (curModel.isCustomCreated) curModel.savedPath else ColorUtils.getDrawableMap().get(curModel.drawable))
            .into(holder.binding.image)
        holder.binding.root.setOnClickListener {
            // position and isLocked are captured at bind time. The full refresh afterwards makes
            // every row recheck the selected mark against Prefs.
            colorClickListener.onColorSelected(curModel, position, isLocked)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val binding = ItemColorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ColorViewHolder(binding)
    }

    override fun getItemCount(): Int = colors.size

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setColors(newList: List<JalneTorModel>) {
        colors = newList
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setLockEnabled(enabled: Boolean) {
        lockEnabled = enabled
        notifyDataSetChanged()
    }


    inner class ColorViewHolder(val binding: ItemColorBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Receives the lock state already adjusted so that the selected item is never reported as
     * locked.
     */
    interface ColorClickListener {
        fun onColorSelected(colorModel: JalneTorModel, position: Int, isLocked: Boolean)
    }

}
