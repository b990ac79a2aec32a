/*
 * Runs an intro screen that inflates its layout, plays optional Lottie animations from an
 * IntroResourcesFiles set, and places ads once the base activity starts. The binding is created in
 * getRootView and used by every later step. When no logo animation is given, the app name's text
 * animation ends by cycling through the description strings. A loading label gets animated dots
 * when no loading animation is given. onCreate also checks that some activity handles the intro's
 * custom intent action and fails hard if none does.
 */
package app.intro

import app.consent.ConsentManager
import databinding.IntroScreenBinding
import intro.IntroActivity as BaseActivity
import app.ratedialog.prefs.RatePreferences
import app.ratedialog.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.ViewAnimations

abstract class IntroActivity : BaseActivity() {

    /**
     * Index into descIdsList of the description now shown; it only grows, and playIntroAnimations
     * reads it to decide whether another description follows.
     */
    private var currentIndex = 0
    private val textAnimation by lazy { AnimationUtils.loadAnimation(this, R.anim.intro_text) }
    private lateinit var binding: IntroScreenBinding
    private var resources: IntroResourcesFiles? = null


    /**
     * Defaults to the private field; subclasses can override it to supply the resource set that
     * onCreate and the description loop read.
     */
    open val introResources: IntroResourcesFiles?
        get() = resources

    override fun onStartNormal() {
        super.onStartNormal()
        // When the base provides both ads, both are placed into the same adContainer.
        bannerAd?.showIn(this, binding.adContainer)
        nativeAd?.showIn(this, binding.adContainer)
    }

    override fun askConsent(act: BaseActivity, runnable: Runnable) {
        ConsentManager.requestConsent(act, runnable)
    }

    override fun getRootView(): View {
        // binding is assigned only here, so every later use of binding depends on this having run
        // first.
        binding = IntroScreenBinding.inflate(layoutInflater)
        val extraView = getExtraView()
        extraView?.let { binding.customViewContainer.addView(extraView) }
        // Exactly one of the two containers is visible: the custom one when getExtraView returns a
        // view, otherwise the default one.
        binding.customViewContainer.visibility = if (extraView != null) View.VISIBLE else View.GONE
        binding.defaultContainer.visibility = if (extraView != null) View.GONE else View.VISIBLE
        setContentView(binding.root)
        return binding.root
    }

    override fun initLayout() {
        RatePreferences
            .create(this, 4f)
            .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        introResources?.let {
            // A value of 0 is the default for each field and means "not supplied", so that view
            // keeps its layout state.
            if (it.bgLottieFile != 0) binding.lottieBackground.setAnimation(it.bgLottieFile)
            if (it.logoTextLottieFile != 0) binding.lottieLogoText.setAnimation(it.logoTextLottieFile)
            if (it.loadingLottieFile != 0) binding.lottieLoading.setAnimation(it.loadingLottieFile) else {
                binding.txtLoading.visibility = View.VISIBLE
                startLoadingAnimation()
            }
            // Without a logo animation, the app name animation gets the listener that starts the
            // description loop.
            if (it.logoLottieFile != 0) binding.lottieLogo.setAnimation(it.logoLottieFile) else bindAppNameListener()
            // post queues the icon binding on the view's message queue, so it runs after onCreate
            // returns.
            if (it.appIconId != 0) binding.ivAppIcon.post { bindAppIcon(it) }
        }

        // The launcher activity must declare this action in the manifest
        val addNewAppIntent = Intent("com.zugar_our_apps")
        val resolveInfoList = packageManager.queryIntentActivities(addNewAppIntent, PackageManager.GET_RESOLVED_FILTER)
        // With no matching activity the intro throws at startup, which stops the app at once
        // instead of running without the declared action.
        if (resolveInfoList.isEmpty()) throw NullPointerException("Don't forget to add action to your launcher activity in manifest >>>> <action android:name=com.zugar_our_apps />")
    }

    private fun bindAppIcon(it: IntroResourcesFiles) {
        binding.ivAppIcon.setImageResource(it.appIconId)
        // startTextAnimation is passed as the callback, which chains the app name animation after
        // the icon animation.
        ViewAnimations.animate(binding.ivAppIcon, 3000) {
            startTextAnimation()
        }
    }

    private fun startTextAnimation() {
        binding.txtAppName.startAnimation(textAnimation)
    }

    // Shows each description in turn: fade/slide in, then fade out and move to the next one
    private fun playIntroAnimations() {
        val anim1 = ObjectAnimator.ofFloat(binding.txtDescription, "alpha", 0f, 1f).apply { duration = 1500 }
        val anim2 = ObjectAnimator.ofFloat(binding.txtDescription, "translationY", 200f, 0f).apply { duration = 1500 }
        val animSet1 = AnimatorSet().apply {
            playTogether(anim1, anim2)
        }
        val anim3 = ObjectAnimator.ofFloat(binding.txtDescription, "alpha", 1f, 0f).apply {
            duration = 1000
            startDelay = 2000
        }
        anim2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                val descCount = introResources?.descIdsList?.size ?: 0
                // With 3 descriptions, indexes 0 and 1 pass the check (3 > 1, 3 > 2) and fade out
                // to the next one. Index 2 fails (3 > 3), so the last description stays on screen
                // at full alpha.
                if (descCount > currentIndex + 1) {
                    animSet1.pause()
                    anim3.start()
                } else {
                    binding.txtDescription.setAnimation(null)
                    // Clearing the targets and pausing the animators stops any further change to
                    // txtDescription once the last description is shown.
                    anim2.target = null
                    anim1.target = null
                    anim3.target = null
                    animSet1.pause()
                    anim3.pause()
                    binding.txtDescription.alpha = 1f
                }
            }

            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationCancel(p0: Animator) {}
        })
        anim2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {}

            override fun onAnimationStart(p0: Animator) {
                // The text is swapped at the start of each slide-in, while alpha is forced to 0,
                // so the new description never shows before it fades in.
                introResources?.descIdsList?.getOrNull(currentIndex)?.let {
                    binding.txtDescription.alpha = 0f
                    binding.txtDescription.text = getString(it)
                }
            }

            override fun onAnimationCancel(p0: Animator) {}
        })
        anim3.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                // The index advances only after the 2000 ms delay and the 1000 ms fade-out, and
                // then the slide-in restarts with the next string.
                currentIndex++
                animSet1.start()
            }

            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationCancel(p0: Animator) {}


        })
        animSet1.start()
    }

    // Appends a dot every 500 ms and resets the text once it holds "..."
    private fun startLoadingAnimation() {
        lifecycleScope.launch {
            // The loop has no exit of its own; it runs for as long as lifecycleScope stays active.
            while (true) {
                val text = binding.txtLoading.text.toString()
                if (text.contains("...")) binding.txtLoading.text = getString(R.string.loading)
                else binding.txtLoading.text = "$text."
                delay(500)
            }
        }
    }

    private fun bindAppNameListener() {
        textAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation) {}

            override fun onAnimationEnd(p0: Animation) {
                if (introResources?.descIdsList?.isNotEmpty() == true) playIntroAnimations()
            }

            override fun onAnimationStart(p0: Animation) {
                // The label is read from the manifest label resource, and every '#' is removed
                // before it is displayed.
                binding.txtAppName.text = getString(applicationInfo.labelRes).replace("#", "")
            }
        })
    }


    data class IntroResourcesFiles(
        val bgLottieFile: Int = 0,
        val logoLottieFile: Int = 0,
        val logoTextLottieFile: Int = 0,
        val loadingLottieFile: Int = 0,
        val appIconId: Int = 0,
        val descIdsList: List<Int> = emptyList(),
    )

}
