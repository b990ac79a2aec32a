/*
 * Fills a RecyclerView from a fixed list of hex code strings: binding turns each into its
 * character for display, and a tap passes the raw hex string to itemClicked.
 */
package emojilist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import emojiutil.EmojiUtils

/**
 * The lip and kiss emojis, each given by its code point in hex; a tap hands that code on.
 */
class EmojiAdapter(private val itemClicked: (String) -> Unit) : RecyclerView.Adapter<EmojiAdapter.ViewHolder>() {
    /**
     * Every code here is above FFFF, so each becomes two chars: "1F48B" parses to 128139 and
     * toChars returns a surrogate pair.
     */
    private val items = listOf("1F48B", "1F444", "1F445", "1FAE6", "1F618", "1F617", "1F619", "1F61A", "1F63D", "1F48F", "1F48C", "1F60D")

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.emoji_list_item, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val code = items[position]
        holder.text.text = String(Character.toChars(EmojiUtils.toCodePoint(code)))
        holder.text.setOnClickListener { itemClicked(code) }
    }
}
