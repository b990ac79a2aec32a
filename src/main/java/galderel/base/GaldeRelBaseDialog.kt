/*
 * Base for dialogs that fetch a list of promoted apps once their view exists and hand that list to
 * subclasses. onViewCreated starts the request only when the constructor flag, network
 * connectivity and the our_apps_enabled remote flag all allow it. The response is filtered, capped
 * by maxApps if set, passed to onGaldeRelAvailable and then stored for getApps, getBackupApps and
 * getLink. shouldShowDialog separately uses the shared FrequencyLimiter counters to decide whether
 * a dialog appears this time.
 */
package galderel.base

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import ads.placeholder.AdColorRes
import app.util.NetworkUtils
import utils.ActivityUtils
import utils.AdLog
import com.github.lanvotor.our_apps.model.OurApp
import com.github.lanvotor.our_apps.model.RequestOurApp
import config.RemoteConfig
import galderel.api.GaldeRelClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class GaldeRelBaseDialog(private val enable: Boolean = true) : DialogFragment(),
    Application.ActivityLifecycleCallbacks {

    /**
     * A value of -1 means no cap, and a subclass that overrides it limits how many apps are passed
     * on and stored.
     */
    open val maxApps: Int = -1

    private val logTag: String = "GaldeRelBaseDialog_"

    private var dismissListener: DismissListener? = null
    private var dismissOnCancel = true
    private var actionTaken: Boolean = false

    private var link: String? = null

    private var apps: List<OurApp> = emptyList()
    private var backupApps: List<OurApp> = emptyList()

    private var mainColor: Int = AdColorRes.primary

    interface DismissListener {
        fun onDismissed()
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    protected fun getDismissListener(): DismissListener? {
        return dismissListener
    }

    /**
     * Failures still reach onGaldeRelAvailable, with an empty list, so subclasses can fall back to
     * a layout without apps.
     */
    private fun onResultError(message: String?) {
        AdLog.error(
            message = "resultError : ${message}",
            tag = logTag
        )
        onGaldeRelAvailable(emptyList())
    }

    private fun onResultSuccess(appList: List<OurApp>) {
        AdLog.debug(
            message = "resultSuccess",
            tag = logTag
        )

        // An empty list, or a context that ActivityUtils.isValidContext rejects, only logs a
        // warning. Unlike the error path, onGaldeRelAvailable is not called in that case.
        if (appList.isNotEmpty() && ActivityUtils.isValidContext(view?.context)) {
            val updatedListWithoutCurrentPkg = appList
                .filter { it.packageName != view?.context?.packageName }
                .toList()

            // For example, with maxApps 3 and five apps, one of them this app itself, four remain
            // after filtering and the first three are passed on. If only two remain, the whole
            // list is used, and that list is empty when this app was the only entry.
            if (maxApps != -1 && updatedListWithoutCurrentPkg.size >= maxApps) {
                // Subscribers are notified before apps/backupApps are updated, so getApps() inside
                // onGaldeRelAvailable still returns the old list.
                onGaldeRelAvailable(updatedListWithoutCurrentPkg.subList(0, maxApps))
                apps = updatedListWithoutCurrentPkg.subList(0, maxApps)
                backupApps = updatedListWithoutCurrentPkg.toList().subList(0, maxApps)
            } else {
                onGaldeRelAvailable(updatedListWithoutCurrentPkg)
                apps = updatedListWithoutCurrentPkg
                backupApps = updatedListWithoutCurrentPkg.toList()
            }
            return
        }

        AdLog.warn("there is no app")
    }

    open fun onGaldeRelAvailable(items: List<OurApp>) {}

    private fun loadGaldeRel() {
        if (!ActivityUtils.isValidContext(view?.context)) return
        GaldeRelClient
            .getService(requireContext())
            .getGaldeRel()
            .enqueue(object : Callback<List<RequestOurApp>> {
                override fun onResponse(
                    call: Call<List<RequestOurApp>>,
                    response: Response<List<RequestOurApp>>
                ) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            if (body.isNotEmpty()) {
                                // Only the first element of the response is read: its apps go to
                                // onResultSuccess and its link is stored.
                                body.first().let {
                                    onResultSuccess(it.apps)
                                    // The link is set after the success callback, so getLink()
                                    // inside onGaldeRelAvailable returns the previous value.
                                    setLink(it.link)
                                }
                            } else onResultError("there is no app")
                        } else onResultError("response body null")
                    } else onResultError("response is not success")
                }

                override fun onFailure(call: Call<List<RequestOurApp>>, t: Throwable) {
                    onResultError(t.message)
                }
            })
    }

    protected fun setActionTaken(value: Boolean) {
        actionTaken = value
    }

    protected fun setLink(link: String?) {
        this.link = link
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * When this dialog is registered as a lifecycle callback, the next activity resume unregisters
     * it and dismisses the dialog, allowing state loss.
     */
    override fun onActivityResumed(activity: Activity) {
        activity.application.unregisterActivityLifecycleCallbacks(this)
        dismissAllowingStateLoss()
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is skipped once setActionTaken(true) has been called, so only a dismissal
        // without an action reports back.
        if (dismissOnCancel && !actionTaken) dismissListener?.onDismissed()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The infix and evaluates both sides, so the remote config flag is read even when there is
        // no network.
        val conditionForApps =
            NetworkUtils.isNetworkConnected(view.context) and RemoteConfig.get(view.context)
                .getBoolean("our_apps_enabled")
        if (enable && conditionForApps) loadGaldeRel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mainColor = it.getInt("mainColor", mainColor)
        }
    }

    protected fun getMainColor(): Int {
        return mainColor
    }

    protected fun getLink(): String? {
        return link
    }

    protected fun getApps(): List<OurApp> {
        return apps
    }

    protected fun getBackupApps(): List<OurApp> {
        return backupApps
    }

    /**
     * Counts one more occasion for case and decides whether the dialog shows now. With initial 3
     * and interval 2, calls 1 and 2 return false. Call 3 hits the initial limit, returns true and
     * resets the case counter. Calls 4 to 7 then move that counter to 1, 2, 3 and 4, so calls 5
     * and 7 return true.
     */
    fun shouldShowDialog(
        fa: FragmentActivity,
        case: String,
        initial: Int,
        interval: Int
    ): Boolean {
        val frequencyLimiter = FrequencyLimiter.getInstance(fa)
        var shouldShow = false

        frequencyLimiter.recordShow(case, initial)
        val initialLimit = frequencyLimiter.getInitialLimit(case, initial)
        val intervalLimit = frequencyLimiter.getIntervalLimit(case, interval)
        // Equality holds only on the call that hits the limit exactly. Later calls keep raising
        // the _initial counter past it, so this never matches again while the in-memory counters
        // last.
        val initialReached = (initialLimit == frequencyLimiter.getCount(case + "_initial"))
        // intervalLimit is the divisor here, so a positive interval is needed whenever the remote
        // value is not positive.
        val intervalReached = (frequencyLimiter.getCount(case) % intervalLimit == 0)

        if (initialReached || intervalReached) {
            shouldShow = true
            if (initialReached) {
                frequencyLimiter.resetCount(case)
            }
        }
        return shouldShow
    }
}
