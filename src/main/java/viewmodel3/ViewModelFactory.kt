package viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A [ViewModelProvider.Factory] that delegates the creation to a [ViewModelInstantiator].
 */
object ViewModelFactory: ViewModelProvider.Factory {
    /**
     * extras are ignored; the result depends only on the class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return ViewModelInstantiator.create(modelClass)
    }
}
