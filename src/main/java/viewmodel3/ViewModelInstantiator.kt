package viewmodel3

import androidx.lifecycle.ViewModel

/**
 * Creates a view model through its no-argument constructor.
 */
object ViewModelInstantiator {
    /**
     * Throws NoSuchMethodException when the class has no no-argument constructor.
     */
    @JvmStatic
    fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
}
