package samples

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.I_2
import androidx.lifecycle.N_2
import androidx.lifecycle.l0_2
import app.ads.emoji.ErrorMessages
import app.media2.MediaFileUtils
import app.sounds.data.SamplePagingSource
import app.ui.ToastHelper
import com.valvimex.model.Sample
import java.io.File
import z3.L_2
import z3.M_2
import z3.Q_2

class ModelState(private val app: Application) : AndroidViewModel(app) {

    // Track loading state
    val loading = N_2(false)

    // Function to load a sample file
    fun loadSampleFile(fileUrl: String?, onReady: (File) -> Unit) {
        // A null URL returns before the loading flag changes, and onReady is not called.
        if (fileUrl == null) return; // no file

        loading.o(true)

        MediaFileUtils.downloadFile(app.applicationContext, fileUrl) { file ->
            loading.o(false)
            // onReady gets only a file that exists; anything else shows a toast instead.
            if (file != null && file.exists()) {
                onReady(file)
            } else {
                ToastHelper.showToast(app.applicationContext, ErrorMessages.SAMPLE_LOAD_FAILED)
            }
        }
    }

    fun getSamples(contentType: SamplePagingSource.SampleType): I_2<z3.N_2<Sample>> {
        return Q_2.a(Q_2.b(createPager(contentType)), l0_2.a(this))
    }


    private fun createPager(sampleTypes: SamplePagingSource.SampleType) = L_2<Int, Sample>(
        M_2(20, 6, false, 20, Int.MAX_VALUE, Int.MIN_VALUE),
        null,
        {
            SamplePagingSource(sampleTypes)
        }
    )


}
