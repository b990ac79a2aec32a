/*
 * ViewModel that downloads a sample file while toggling a loading flag, and supplies paged sample
 * lists for a given sample type.
 */
package samples

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.emoji.ErrorMessages
import app.media2.MediaFileUtils
import app.sounds.data.SamplePagingSource
import app.ui.ToastHelper
import com.valvimex.model.Sample
import java.io.File
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData

class ModelState(private val app: Application) : AndroidViewModel(app) {

    // Track loading state
    val loading = MutableLiveData(false)

    // Function to load a sample file
    fun loadSampleFile(fileUrl: String?, onReady: (File) -> Unit) {
        // A null URL returns without changing loading or calling onReady.
        if (fileUrl == null) return; // no file

        // postValue works from any thread, so the download callback can clear the flag wherever it
        // runs.
        loading.postValue(true)

        MediaFileUtils.downloadFile(app.applicationContext, fileUrl) { file ->
            loading.postValue(false)
            // A null file and a missing file both end in the toast; loading is cleared before
            // either branch.
            if (file != null && file.exists()) {
                onReady(file)
            } else {
                ToastHelper.showToast(app.applicationContext, ErrorMessages.SAMPLE_LOAD_FAILED)
            }
        }
    }

    /**
     * Each call builds a new Pager; cachedIn keeps its loaded pages for as long as viewModelScope
     * lives.
     */
    fun getSamples(contentType: SamplePagingSource.SampleType): LiveData<PagingData<Sample>> {
        return createPager(contentType).liveData.cachedIn(viewModelScope)
    }


    /**
     * Page size 20, prefetch 6, no placeholders, first load 20, no page dropping (Int.MAX_VALUE),
     * jump threshold off; null initial key starts at the source's default.
     */
    private fun createPager(sampleTypes: SamplePagingSource.SampleType) = Pager<Int, Sample>(
        PagingConfig(20, 6, false, 20, Int.MAX_VALUE, Int.MIN_VALUE),
        null,
        {
            // Paging needs a new source from each factory call after invalidation.
            SamplePagingSource(sampleTypes)
        }
    )


}
