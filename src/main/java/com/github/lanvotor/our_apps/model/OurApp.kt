/*
 * Immutable record of one app's icon, name, url and package name.
 */
package com.github.lanvotor.our_apps.model

import androidx.annotation.Keep

@Keep
data class OurApp(
    val icon: String,
    val name: String,
    val url: String,
    val packageName: String
)
