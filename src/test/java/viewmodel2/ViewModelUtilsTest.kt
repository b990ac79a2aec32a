/*
 * Checks that ViewModelUtils.ViewModelWithFactory asks the factory for a model only when the
 * owner's store has none under the key, and keeps the new model in that store.
 */
package viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ViewModelUtilsTest {
    class Model : ViewModel()

    @Test
    fun theModelComesFromTheOwnersStore() {
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        var made = 0
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = Model().also { made++ } as T
        }
        val model = ViewModelUtils.ViewModelWithFactory(owner, Model::class, null, factory, CreationExtras.Empty)
        assertSame(model, ViewModelUtils.ViewModelWithFactory(owner, Model::class, null, factory, CreationExtras.Empty))
        /**
         * With no key, the store key is the ViewModelProvider default prefix followed by the
         * class's canonical name.
         */
        assertSame(model, owner.viewModelStore[ViewModelProviderDefaultKey + Model::class.java.canonicalName])

        /**
         * An explicit key, here "k", is used as the store key as it stands.
         */
        val keyed = ViewModelUtils.ViewModelWithFactory(Model::class, owner, "k", factory, CreationExtras.Empty, null, 0, 0)
        assertSame(keyed, owner.viewModelStore["k"])
        /**
         * One model for the two unkeyed calls and one for key "k" make 2.
         */
        assertEquals(2, made)
    }

    private companion object {
        const val ViewModelProviderDefaultKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:"
    }
}
