package viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import viewmodel.InitializerFactory
import viewmodel.ViewModelInitializer

/**
 * The view-model kit's shared parts: the store key of a class, the extras key that carries it to a
 * factory, and creation through per-class initializers.
 */
object ViewModelFactories {
    /**
     * The extras key of the model's store key. It is the one that androidx's own provider sets, so
     * androidx factories read it too.
     */
    val ViewModelKey: CreationExtras.Key<String> = ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY

    /**
     * The key under which ViewModelProvider.get(Class) stores a model of this class.
     */
    fun <T : Any> defaultKey(modelClass: KClass<T>): String {
        // canonicalName is null for local and anonymous classes, and requireNotNull then throws
        // IllegalArgumentException.
        val name = requireNotNull(modelClass.java.canonicalName) {
            "Local and anonymous classes can not be ViewModels"
        }
        // For example, viewmodel.MainViewModel gives
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:viewmodel.MainViewModel".
        return "androidx.lifecycle.ViewModelProvider.DefaultKey:$name"
    }

    /**
     * A factory that creates each class through its initializer.
     */
    fun factoryOf(initializers: Collection<ViewModelInitializer<*>>): ViewModelProvider.Factory =
        InitializerFactory(*initializers.toTypedArray())

    /**
     * Runs the initializer registered for modelClass; a class without one is refused.
     */
    fun createViewModel(
        modelClass: KClass<*>,
        extras: CreationExtras,
        vararg initializers: ViewModelInitializer<*>
    ): ViewModel {
        // The first initializer with the exact class wins; a subclass does not match its parent's
        // initializer.
        val initializer = initializers.firstOrNull { it.clazz == modelClass }
            ?: throw IllegalArgumentException(
                "No initializer set for given class ${ClassNames.getClassName(modelClass)}"
            )
        // The extras are passed unchanged, including the store key when the provider set it.
        return initializer.initializer(extras)
    }
}
