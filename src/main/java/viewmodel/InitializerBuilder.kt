/*
 * Collects one ViewModel initializer per class and turns them into a ViewModelProvider.Factory
 * through ViewModelFactories.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import viewmodel3.ClassNames
import viewmodel3.ViewModelFactories

/**
 * 初始化构建者
 */
internal class InitializerBuilder {

    private val initializers = mutableMapOf<KClass<*>, ViewModelInitializer<*>>()

    /**
     * 添加初始化
     */
    fun <T: ViewModel> addInitializer(clazz: KClass<T>, initializer: (extras: CreationExtras) -> T) {
        // Each class may be registered only once; a repeat throws IllegalArgumentException naming
        // the class.
        require(!initializers.containsKey(clazz)) {
            "A `initializer` with the same `clazz` has already been added: ${ClassNames.getClassName(clazz)}."
        }
        initializers[clazz] = ViewModelInitializer(clazz, initializer)
    }

    /**
     * 构建
     */
    fun build() : ViewModelProvider.Factory {
        // Hands the initializers gathered so far to ViewModelFactories.factoryOf.
        return ViewModelFactories.factoryOf(initializers.values)
    }
}
