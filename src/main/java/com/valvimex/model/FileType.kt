/*
 * Media categories, each tied to a wildcard MIME type for picking.
 */
package com.valvimex.model

import androidx.annotation.Keep

@Keep
enum class FileType(val mimeType: String) {
    IMAGE("image/*"),
    VIDEO("video/*"),
    AUDIO("audio/*")
}
