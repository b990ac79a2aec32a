/*
 * Names for the error and trim-failure message string resources.
 */
package ids

import com.selvevik.allinone.android2023.R

object StringIds {
    const val error = R.string.es_error
    const val trimFailed = R.string.es_trim_failed
}
