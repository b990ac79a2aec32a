/*
 * Inflates the intro_screen layout and looks up twelve views: an ad container, a custom view
 * container, the default container, four Lottie animation views, an app icon and three texts. All
 * lookups run once in inflate, and the constructor only stores the results in read-only
 * properties.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.selvevik.allinone.android2023.R

/**
 * View binding of the intro screen's layout (intro_screen): its default visuals, a container for
 * a custom view, and the ad container.
 */
class IntroScreenBinding private constructor(
    val root: View,
    val adContainer: ViewGroup,
    val customViewContainer: ViewGroup,
    val defaultContainer: View,
    val lottieBackground: LottieAnimationView,
    val lottieLogoText: LottieAnimationView,
    val lottieLoading: LottieAnimationView,
    val lottieLogo: LottieAnimationView,
    val ivAppIcon: ImageView,
    val txtAppName: TextView,
    val txtDescription: TextView,
    val txtLoading: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IntroScreenBinding {
            // No parent is given, so inflation gives the root no layout params and attaches
            // nothing here.
            val root = inflater.inflate(R.layout.intro_screen, null, false)
            // The arguments follow the constructor's parameter order, so a view added to one list
            // must go in the same place in the other.
            return IntroScreenBinding(
                root,
                root.findViewById(R.id.adContainer),
                root.findViewById(R.id.customViewContainer),
                root.findViewById(R.id.defaultContainer),
                root.findViewById(R.id.lottieBackground),
                root.findViewById(R.id.lottieLogoText),
                root.findViewById(R.id.lottieLoading),
                root.findViewById(R.id.lottieLogo),
                root.findViewById(R.id.ivAppIcon),
                root.findViewById(R.id.txtAppName),
                root.findViewById(R.id.txtDescription),
                root.findViewById(R.id.txtLoading),
            )
        }
    }
}
