/*
 * Checks ViewModelProviderImpl with two kinds of factory: initializers built per model class,
 * which also see the store key through the creation extras, and the reflective ViewModelFactory
 * that calls a no-argument constructor. Either way a model is made once per key and afterwards
 * taken from the store.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import viewmodel3.ViewModelFactories
import viewmodel3.ViewModelFactory

class ViewModelProviderImplTest {
    class Counter(val key: String?) : ViewModel()
    class Other : ViewModel()

    @Test
    fun initializersMakeEachModelOnceUnderItsKey() {
        val builder = InitializerBuilder()
        builder.addInitializer(Counter::class) { extras -> Counter(extras[ViewModelFactories.ViewModelKey]) }
        /**
         * A second initializer for the same class is refused.
         */
        assertThrows(IllegalArgumentException::class.java) {
            builder.addInitializer(Counter::class) { Counter(null) }
        }
        val store = ViewModelStore()
        val provider = ViewModelProviderImpl(store, builder.build(), CreationExtras.Empty)

        val model = provider.getViewModel(Counter::class)
        assertSame(model, provider.getViewModel(Counter::class))
        val key = ViewModelFactories.defaultKey(Counter::class)
        assertSame(model, store[key])
        /**
         * No key was given, so the key passed in the extras is the class's default key.
         */
        assertEquals(key, model.key)
        /**
         * A different key makes a new model.
         */
        assertNotSame(model, provider.getViewModel(Counter::class, "second"))

        // A class without an initializer is refused
        assertThrows(IllegalArgumentException::class.java) { provider.getViewModel(Other::class) }
    }

    @Test
    fun theReflectiveFactoryUsesTheNoArgumentConstructor() {
        val provider = ViewModelProviderImpl(ViewModelStore(), ViewModelFactory, CreationExtras.Empty)
        val model = provider.getViewModel(Other::class)
        assertSame(model, provider.getViewModel(Other::class))
    }
}
