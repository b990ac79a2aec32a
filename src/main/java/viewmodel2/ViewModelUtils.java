/*
 * Exposes two static entry points that hand their arguments unchanged to
 * ViewModelFactoryHelper.createViewModel and return the ViewModel it produces.
 */
package viewmodel2;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;

public final class ViewModelUtils {

    /**
     * Plain overload: the store owner comes first, then the model class, key, factory and creation
     * extras.
     */
    public static final <VM extends ViewModel> VM ViewModelWithFactory(
            ViewModelStoreOwner viewModelStoreOwner,
            KClass<VM> modelClass,
            String key,
            ViewModelProvider.Factory factory,
            CreationExtras extras
    ) {
        return ViewModelFactoryHelper.createViewModel(
                viewModelStoreOwner,
                modelClass,
                key,
                factory,
                extras
        );
    }

    /**
     * Compose overload: modelClass comes before the store owner here, and the Composer with its
     * changed and default flag ints is passed through as well.
     */
    public static final <VM extends ViewModel> VM ViewModelWithFactory(
            KClass<VM> modelClass,
            ViewModelStoreOwner viewModelStoreOwner,
            String key,
            ViewModelProvider.Factory factory,
            CreationExtras extras,
            Composer composer,
            int changedFlags,
            int defaultFlags
    ) {
        return ViewModelFactoryHelper.createViewModel(
                modelClass,
                viewModelStoreOwner,
                key,
                factory,
                extras,
                composer,
                changedFlags,
                defaultFlags
        );
    }
}
