package viewmodel2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.p0_2;

import l0.m_2;

public final class ViewModelUtils {

    /**
     * Passes every argument unchanged to ViewModelFactoryHelper. Here the owner comes first; the
     * other overload takes the model class first.
     */
    public static final <VM extends ViewModel> VM ViewModelWithFactory(
            p0_2 viewModelStoreOwner,
            ic.c_2<VM> modelClass,
            String key,
            n0_2.c_2 factory,
            g2.a_2 extras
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
     * This overload also forwards the composer and both int flag words, in the order received.
     */
    public static final <VM extends ViewModel> VM ViewModelWithFactory(
            ic.c_2<VM> modelClass,
            p0_2 viewModelStoreOwner,
            String key,
            n0_2.c_2 factory,
            g2.a_2 extras,
            m_2 composer,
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
