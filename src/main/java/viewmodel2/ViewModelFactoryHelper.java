package viewmodel2;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;
import viewmodel.ViewModelProviderImpl;
import viewmodel3.ViewModelFactories;
import viewmodel3.ViewModelFactory;

/**
 * Gets a view model from an owner's store, as Compose's viewModel() does: under the given key, or
 * the class's default key; made by the given factory, else by the owner's default factory, else
 * through the no-argument constructor.
 */
public final class ViewModelFactoryHelper {

    private ViewModelFactoryHelper() {
    }

    public static <VM extends ViewModel> VM createViewModel(
            ViewModelStoreOwner viewModelStoreOwner,
            KClass<VM> modelClass,
            String key,
            ViewModelProvider.Factory factory,
            CreationExtras extras
    ) {
        // A null factory falls back to the owner's default factory when it has one.
        if (factory == null) {
            factory = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory
                    ? ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelProviderFactory()
                    : ViewModelFactory.INSTANCE;
        }
        // A null key becomes the class's default key, the same one ViewModelProvider.get(Class)
        // uses, so both find the same model.
        return new ViewModelProviderImpl(viewModelStoreOwner.getViewModelStore(), factory, extras)
                .getViewModel(modelClass, key != null ? key : ViewModelFactories.INSTANCE.defaultKey(modelClass));
    }

    /**
     * The composable form, as Compose compiles it: the composer and the flag words come last. The
     * lookup itself needs neither, so the arguments given are used as they are.
     */
    public static <VM extends ViewModel> VM createViewModel(
            KClass<VM> modelClass,
            ViewModelStoreOwner viewModelStoreOwner,
            String key,
            ViewModelProvider.Factory factory,
            CreationExtras extras,
            Composer composer,
            int changedFlags,
            int defaultFlags
    ) {
        // The composer and flag words are ignored; only the argument order differs from the
        // overload above.
        return createViewModel(viewModelStoreOwner, modelClass, key, factory, extras);
    }
}
