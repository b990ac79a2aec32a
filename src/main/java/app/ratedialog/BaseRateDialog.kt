/*
 * Shows a bottom-sheet rating prompt, decides when it may appear, and reports the outcome to an
 * optional listener. show applies a launch-count rule and then calls showDialog, which skips the
 * prompt once a rating is stored unless forced. Subclasses pass the star value through setRating
 * and end with submitRating or dismissWithCancel. Below 4 stars, submitRating hands off to
 * onRatedLessThanMin; otherwise it opens the Play Store listing and registers this object for
 * activity callbacks, so the next resumed activity reports the rating. The Cancel button, back
 * key, outside tap and swipe each report -1 with false.
 */
package app.ratedialog

import app.ratedialog.listener.RateListener
import app.ratedialog.prefs.RatePreferences
import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseRateDialog() : BottomSheetDialogFragment(), Application.ActivityLifecycleCallbacks  {
    private lateinit var ratePref : RatePreferences

    private var listener: RateListener? = null


    /**
     * Star value last passed to setRating; stays 0 until then, and is what onActivityResumed
     * reports.
     */
    private var rating: Float = 0.0f

     var imageRes: Int? = null
        private set
    var headerImageRes: Int? = null
        private set
    var buttonTextColor: Int? = null
        private set
    var negativeTextColor: Int? = null
        private set

    var buttonBackground: Int? = null
        private set
    var negativeBackground: Int? = null
        private set
    var emptyRatingDrawable: Int? = null
        private set
    var filledRatingDrawable: Int? = null
        private set
    /**
     * True only when showDialog runs with showAlways false, so forced shows never persist a
     * rating.
     */
    private var saveOnSubmit = false

    private var dimAmount = 0.4f
    protected fun dismissWithCancel() {
        // -1 paired with false is how every cancel path tells the listener no rating was given.
        listener?.onRated(-1f, false)
        dismissAllowingStateLoss()
    }

    protected fun submitRating() {
        // Saved before the threshold check, so low ratings are stored too.
        if (saveOnSubmit) {
            ratePref.saveRating(rating)
        }
        // A value of 3.5 goes to the subclass handler without dismissing here; 4.0 falls through
        // to the store.
        if (rating < 4.0f) {
            onRatedLessThanMin()
            return
        }

        activity?.packageName?.let { pkg ->
            try {
                // Targets the Play Store package; if nothing handles it, the catch retries with
                // the web listing URL.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")).apply {
                    setPackage("com.android.vending")
                })
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${pkg}")))
            }
            // Registered after the store opens, so the next activity resume reports the rating as
            // submitted. The whole block is skipped when the fragment has no activity.
            activity?.application?.registerActivityLifecycleCallbacks(this)

        }
        // The state-loss variant does not throw if the host's state is already saved.
        dismissAllowingStateLoss()

    }

    fun setImageRes(@DrawableRes imageRes: Int): BaseRateDialog {
        this.imageRes = imageRes
        return this
    }
    fun setButtonTextColor(@ColorRes buttonTextColor: Int): BaseRateDialog {
        this.buttonTextColor = buttonTextColor
        return this
    }
    fun setHeaderImageRes(@DrawableRes imageRes: Int): BaseRateDialog {
        this.headerImageRes = imageRes
        return this
    }
    protected fun setRating(rating: Float) {
        this.rating = rating
    }

    protected abstract fun onRatedLessThanMin()


    fun setListener(listener: RateListener): BaseRateDialog {
        this.listener = listener
        return this
    }

    /** Auto-show rule */
    fun show(activity: FragmentActivity,key:String, startAt: Int, each: Int) {
        // Preferences are rebuilt here because the lateinit field may not be set before the
        // counters are read.
        ratePref = RatePreferences.create(activity, 4f)
        ratePref.setDefault(key,startAt)

        // With startAt 3 and each 5, the first case holds when the initial count is 3; the repeat
        // case holds for counts of 5, 10 and so on.
        val cfgFirstShowAt = ratePref.getLaunchCount(key,startAt)
        val cfgEveryNthAfterFirst = ratePref.getInterval(key,each)

        val initialCount = ratePref.getCount(key + "_initial")


        val shouldInitialShow = cfgFirstShowAt == initialCount

        val shouldRepeatShow = ratePref.getCount(key) %cfgEveryNthAfterFirst== 0
        Log.d("TAG_RATE", "show: initialCase:$shouldInitialShow intervalCase:${shouldRepeatShow}")
        // When neither case holds, the listener gets a cancel and nothing is shown.
        if (!shouldInitialShow && !shouldRepeatShow) {
            listener?.onRated(-1f, false)
            return
        }
        if (shouldInitialShow) {
            // Recorded only in the initial case, before the dialog is shown.
            ratePref.markInitialDone(key)
        }
        // Passing false keeps the stored-rating check and enables saving on submit.
        showDialog(activity,false)
    }

    /** Optional: force/custom show any time */
    fun showDialog(activity: FragmentActivity, showAlways: Boolean) {
        ratePref = RatePreferences.create(activity, 4f)
        try {
            // A forced show skips the stored-rating check and does not save the rating.
            saveOnSubmit = !showAlways
            if(!showAlways){
                if (ratePref.hasRated()) {
                    listener?.onRated(-1f, false)
                    return
                }
            }
            // The fragment's own tag is reused, so it is null before the first add.
            show(activity.supportFragmentManager, tag)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Unregistering first means one store visit produces one report.
        activity.application.unregisterActivityLifecycleCallbacks(this)
        listener?.onRated(rating, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, DialogStyles.RATE_DIALOG)
        // The fragment can be recreated without show or showDialog running, so the lateinit
        // preferences are rebuilt here.
        ratePref = RatePreferences.create(requireActivity(), 4f)
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the sheet starts, including returns from the background.
        ratePref.incrementLaunch()

        // A transparent window background lets the layout's own shape show; the dim level comes
        // from dimAmount.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(dimAmount)

    }


    /** A tap outside or a swipe down cancels the sheet: reported like the Cancel button. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onRated(-1f, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the key release is handled; returning true consumes it so the dialog's default back
        // handling does not also run.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                Log.d("TAG22", "onViewCreated: onRate back clicked")
                listener?.onRated(-1F, false)
                dismissAllowingStateLoss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }
}
