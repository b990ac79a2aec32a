/*
 * Feeds a ViewPager2 one page per Page: onCreateViewHolder inflates tutorial_page, the holder
 * finds its image, title and text views once, and onBindViewHolder fills them from the Page at
 * that position.
 */
package onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvevik.allinone.android2023.R

/**
 * The tutorial's pages, one image and one text each, for a ViewPager2.
 */
class TutorialPager(private val pages: List<Page>) : RecyclerView.Adapter<TutorialPager.PageHolder>() {

    /** One page: its image, its text and, when not 0, a title. */
    data class Page(val imgResId: Int, val textResId: Int, val titleResId: Int)

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.pageImage)
        val title: TextView = view.findViewById(R.id.pageTitle)
        val text: TextView = view.findViewById(R.id.pageText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.tutorial_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = pages[position]
        holder.image.setImageResource(page.imgResId)
        holder.text.setText(page.textResId)
        // A titleResId of 0 means no title; otherwise the title is set back to VISIBLE, because a
        // recycled holder can still be GONE from an earlier page.
        holder.title.visibility = if (page.titleResId != 0) View.VISIBLE else View.GONE
        if (page.titleResId != 0) holder.title.setText(page.titleResId)
    }

    /**
     * An empty list shows no pages.
     */
    override fun getItemCount() = pages.size
}
