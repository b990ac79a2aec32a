package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the main screen: whether the app has got past its start (app-open ad, module info).
 */
class MainViewModel : ViewModel() {
    private val started = MutableLiveData(false)

    fun isStarted(): LiveData<Boolean> = started

    fun setStarted(value: Boolean) {
        started.value = value
    }
}
