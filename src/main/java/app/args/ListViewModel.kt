/*
 * Hands a file to onReady, using localFile directly when one is given and otherwise downloading
 * url. While downloading, loading is true; a missing result shows an error toast and onReady is
 * not called.
 */
package app.args

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.ads.emoji.ErrorMessages
import app.media2.MediaFileUtils
import app.ui.ToastHelper
import java.io.File

class ListViewModel(private val app: Application) : AndroidViewModel(app) {

    val loading = MutableLiveData(false)

    fun loadFile(url: String?, localFile: File?, onReady: (File) -> Unit) {
        // A null url returns at once, so onReady is not called even when localFile is set.
        url ?: return
        if (localFile != null) {
            onReady(localFile)
            return
        }

        // postValue lets this flag and its reset in the download callback be posted from any
        // thread.
        loading.postValue(true)
        MediaFileUtils.downloadFile(app.applicationContext, url) { f ->
            loading.postValue(false)
            if (f == null || !f.exists()) {
                ToastHelper.showToast(app.applicationContext, ErrorMessages.ERROR_LOAD_FAILED)
                return@downloadFile
            }
            onReady(f)
        }
    }
}
