/*
 * Looks up or creates ViewModels in a ViewModelStore under a string key, by default one derived
 * from the class.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass
import viewmodel3.ViewModelFactories

/**
 * 视图模型提供者实现
 *
 */
class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val extras: CreationExtras
) {

    fun <T : ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String = ViewModelFactories.defaultKey(modelClass)
    ): T {
        val viewModel = store[key]
        // A stored model of another type, or no model at all, falls through to creation and is
        // then replaced at the same key.
        if (modelClass.isInstance(viewModel)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(viewModel!!)
            }
            return viewModel as T
        }
        // Copies the extras and adds the key, so the factory can see which key it is creating for.
        val extrasData = MutableCreationExtras(extras).apply {
            this[ViewModelFactories.ViewModelKey] = key
        }
        // CreationHelper falls back to the one-argument create when the factory lacks the overload
        // that takes extras.
        val result: T = CreationHelper.create(factory, modelClass, extrasData)
        store.put(key, result)
        return result
    }
}
