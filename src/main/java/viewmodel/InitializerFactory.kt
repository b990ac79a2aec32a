/*
 * Builds ViewModels from a fixed set of initializers. It passes the requested class, the extras
 * and every initializer to ViewModelFactories.createViewModel, then casts the result to the
 * requested type unchecked.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import viewmodel3.ViewModelFactories

/**
 * 基于初始化工厂
 */
internal class InitializerFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM {
        return ViewModelFactories.createViewModel(
            modelClass.kotlin,
            extras,
            *initializers
        ) as VM
    }
}
