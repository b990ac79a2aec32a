/*
 * Inflates animation_item and builds its binding by hand. The test checks that the root and each
 * view field point at the layout's own views, and that nothing is left pending right after
 * construction.
 */
package app.animation.binding

import android.view.LayoutInflater
import com.selvevik.allinone.android2023.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnimationItemBindingTest {
    @Test
    fun theBindingWiresTheItemsViews() {
        val root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.animation_item, null)
        // Built with a null first argument and the inflated root, as the binding's constructor
        // takes them.
        val binding = AnimationItemBindingImpl(null, root)
        assertSame(root, binding.rootLayout)
        assertEquals(R.id.imageView, binding.imageView.id)
        assertEquals(R.id.animationView, binding.animationView.id)
        assertEquals(R.id.captionView, binding.captionView.id)
        assertFalse(binding.hasPendingBindings())
    }
}
