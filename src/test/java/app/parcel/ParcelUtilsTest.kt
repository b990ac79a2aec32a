/*
 * Checks that unwrap returns the very item held in a ParcelImpl and throws
 * IllegalArgumentException for any other Parcelable. Also checks that readFromBundle opens the
 * nested Bundle under the key and unwraps its entry "a". It gives null when that entry is not a
 * wrapper or the key is absent.
 */
package app.parcel

import android.os.Bundle
import androidx.versionedparcelable.ParcelImpl
import androidx.versionedparcelable.VersionedParcelable
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelUtilsTest {
    private class Item : VersionedParcelable

    @Test
    fun wrappedItemsAreUnwrappedAndOtherParcelsRejected() {
        val item = Item()
        assertSame(item, ParcelUtils.unwrap<Item>(ParcelImpl(item)))
        assertThrows(IllegalArgumentException::class.java) { ParcelUtils.unwrap<Item>(Bundle()) }

        val bundle = Bundle().apply {
            putParcelable("item", Bundle().apply { putParcelable("a", ParcelImpl(item)) })
            putParcelable("plain", Bundle().apply { putParcelable("a", Bundle()) })
        }
        assertSame(item, ParcelUtils.readFromBundle<Item>(bundle, "item"))
        assertNull(ParcelUtils.readFromBundle<Item>(bundle, "plain"))
        assertNull(ParcelUtils.readFromBundle<Item>(bundle, "missing"))
    }
}
