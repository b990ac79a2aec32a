/*
 * Holds one downloadable sample and the DiffUtil callback that list adapters use to compare
 * samples.
 */
package com.valvimex.model

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

@Keep
data class Sample(
    val url: String,
    val thumbnail: String,
    val id: String
) {
    companion object {
        /**
         * Both checks compare all three fields, so any change to url, thumbnail or id makes
         * DiffUtil treat the row as removed and re-added rather than updated in place.
         */
        private val SAMPLE_DIFF = object : DiffUtil.ItemCallback<Sample>() {
            override fun areItemsTheSame(oldItem: Sample, newItem: Sample) = 
                oldItem.url == newItem.url && 
                oldItem.thumbnail == newItem.thumbnail && 
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Sample, newItem: Sample) = 
                oldItem.url == newItem.url && 
                oldItem.thumbnail == newItem.thumbnail && 
                oldItem.id == newItem.id
        }
        
        fun getDiffCallback(): DiffUtil.ItemCallback<Sample> {
            return SAMPLE_DIFF
        }
    }
}
