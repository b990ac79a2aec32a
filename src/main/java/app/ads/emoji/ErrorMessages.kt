package app.ads.emoji

import com.selvevik.allinone.android2023.R

object ErrorMessages {
    const val SAMPLE_LOAD_FAILED = R.string.es_sample_load_failed
    const val ERROR_LOAD_FAILED = R.string.es_error_load_failed
    const val downloadFailed = R.string.es_download_failed
}
