/*
 * Inflates the activity_main layout without a parent and keeps its root and the bannerContainer
 * found by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.selvevik.allinone.android2023.R

/**
 * View binding of the main screen's layout (activity_main).
 */
class ActivityMainBinding private constructor(val root: View, val bannerContainer: LinearLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            // With a null parent, the inflater builds no layout params for the root.
            val root = inflater.inflate(R.layout.activity_main, null, false)
            return ActivityMainBinding(root, root.findViewById(R.id.bannerContainer))
        }
    }
}
