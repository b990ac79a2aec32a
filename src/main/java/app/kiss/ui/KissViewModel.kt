/*
 * Exposes a fixed list of kiss items to the UI as a StateFlow. The state starts as Loading, but
 * init fills the list synchronously, so it is already Success by the time the constructor returns.
 */
package app.kiss.ui

import androidx.lifecycle.ViewModel
import com.gardeza.ui.model.KissModel
import kissres.KissResources
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class KissViewModel : ViewModel() {

    /**
     * Loading is only the initial value; nothing in this class sets it again.
     */
    sealed class UiState {
        object Loading : UiState()
        data class Success(val list: List<KissModel>) : UiState()
    }

    private val _state = MutableStateFlow<UiState>(UiState.Loading)
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        loadKissModels()
    }

    private fun loadKissModels() {
        // Each KissModel pairs a numeric id with one KissResources entry. The list is handed to
        // Success in insertion order.
        val kissModels: MutableList<KissModel> = ArrayList()

        kissModels.add(KissModel(1, KissResources.kiss_1))
        kissModels.add(KissModel(2, KissResources.kiss_2))
        kissModels.add(KissModel(3, KissResources.kiss_3))
        kissModels.add(KissModel(4, KissResources.kiss_4))
        kissModels.add(KissModel(5, KissResources.kiss_5))
        kissModels.add(KissModel(6, KissResources.kiss_6))
        kissModels.add(KissModel(7, KissResources.kiss_7))
        kissModels.add(KissModel(8, KissResources.kiss_8))
        kissModels.add(KissModel(9, KissResources.kiss_9))
        kissModels.add(KissModel(10, KissResources.kiss_10))
        kissModels.add(KissModel(11, KissResources.kiss_11))
        kissModels.add(KissModel(12, KissResources.kiss_12))
        kissModels.add(KissModel(13, KissResources.kiss_13))
        kissModels.add(KissModel(14, KissResources.kiss_14))
        kissModels.add(KissModel(15, KissResources.kiss_15))
        kissModels.add(KissModel(16, KissResources.kiss_16))
        kissModels.add(KissModel(17, KissResources.kiss_17))
        kissModels.add(KissModel(18, KissResources.kiss_18))
        kissModels.add(KissModel(20, KissResources.kiss_20))

        // A single assignment publishes the whole list, so collectors see one Success holding
        // every item and never a partial list.
        _state.value = UiState.Success(kissModels)
    }
}
