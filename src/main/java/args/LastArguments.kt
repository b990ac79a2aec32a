/*
 * Rebuilds the kiss module's last-screen arguments from a navigation Bundle, and requires a
 * KissModel under "kissModel".
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs
import com.gardeza.ui.model.KissModel

/** Arguments of the kiss module's last screen: the chosen sticker. */
class LastArguments private constructor(val kiss: KissModel) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LastArguments {
            // Set before reading so that the Parcelable can be recreated with the class loader
            // that knows KissModel.
            bundle.classLoader = KissModel::class.java.classLoader
            val kiss = bundle.getParcelable<KissModel>("kissModel")
                ?: throw IllegalArgumentException("Argument \"kissModel\" is marked as non-null but was passed a null value.")
            return LastArguments(kiss)
        }
    }
}
