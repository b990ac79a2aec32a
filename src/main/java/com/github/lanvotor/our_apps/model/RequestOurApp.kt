/*
 * Pairs a link with a list of OurApp entries, empty when omitted.
 */
package com.github.lanvotor.our_apps.model

import androidx.annotation.Keep

@Keep
data class RequestOurApp(
    val link: String,
    val apps: List<OurApp> = emptyList()
)
