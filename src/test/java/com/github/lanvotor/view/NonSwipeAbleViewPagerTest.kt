/*
 * Checks that the pager takes touches while swiping is on and refuses them once swipeEnabled is
 * false. A two-page adapter gives the pager a page it could scroll to. The same ACTION_DOWN event
 * is fed before and after the switch, so only the flag differs between the two results.
 */
package com.github.lanvotor.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NonSwipeAbleViewPagerTest {
    @Test
    fun swipesAreIgnoredWhileSwipingIsOff() {
        val context = RuntimeEnvironment.getApplication()
        val pager = NonSwipeAbleViewPager(context, null)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(context).also { container.addView(it) }
        }
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        // With swiping still on, the down event is consumed, which is the baseline for the two
        // false results after the flag is cleared.
        assertTrue(pager.onTouchEvent(down))

        pager.swipeEnabled = false
        assertFalse(pager.onInterceptTouchEvent(down))
        assertFalse(pager.onTouchEvent(down))
    }
}
