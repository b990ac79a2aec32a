/*
 * Feeds a list of AppDbModel rows to a RecyclerView. The host hands in a new list through setApps
 * to redraw every row, or through updateAt to redraw one row. Each bind reads the current list by
 * position. Tapping a row passes its model to the callback and then redraws that row.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.selvevik.allinone.android2023.R
import com.selvevik.allinone.android2023.data.room.AppDbModel

/** Rows of the app list: icon, name and a toggle showing isSelected. A row tap goes to onClick. */
class AppListAdapter(private val onClick: (AppDbModel) -> Unit) :
    RecyclerView.Adapter<AppListAdapter.Holder>() {

    /**
     * setApps and updateAt replace this list whole; nothing here changes it in place. It starts
     * empty, so no rows show until a list is set.
     */
    private var apps: List<AppDbModel> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.appIcon)!!
        val name: TextView = view.findViewById(R.id.appName)!!
        val selected: SwitchCompat = view.findViewById(R.id.appSelected)!!
    }

    fun setApps(apps: List<AppDbModel>) {
        this.apps = apps
        notifyDataSetChanged()
    }

    /**
     * Only the row at position is redrawn, so the new list must keep every other row at the same
     * index as before.
     */
    fun updateAt(apps: List<AppDbModel>, position: Int) {
        this.apps = apps
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.app_list_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps[position]
        // A null icon id becomes 0, which leaves the row with no image rather than the old icon of
        // a recycled row.
        holder.icon.setImageResource(app.getAppIconByPackName() ?: 0)
        holder.name.text = app.appName
        holder.selected.isChecked = app.isSelected
        holder.itemView.setOnClickListener {
            onClick(app)
            // The click handler flips isSelected on this same object, so the row is redrawn now.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
