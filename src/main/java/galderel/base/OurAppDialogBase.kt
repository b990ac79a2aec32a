/*
 * Base for a full-screen dialog that presents one app. Its title, description resource, icon URL,
 * target url and color travel in the fragment arguments set by setAppArguments, are read back in
 * onCreate and are bound to the subclass's views in onViewCreated. The details button opens the
 * url and registers the dialog for activity lifecycle callbacks, so the next activity resume
 * dismisses it. The close button dismisses the dialog directly, and any dismissal notifies the
 * listener.
 */
package galderel.base

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import app.util.AppUtils
import ads.placeholder.PlaceholderRes
import com.bumptech.glide.Glide

abstract class OurAppDialogBase<T : ViewDataBinding>(@LayoutRes layoutId: Int) :
    DialogFragment(layoutId),
    Application.ActivityLifecycleCallbacks {

    private var binding: T? = null
    /**
     * Valid only between onViewCreated and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    protected fun getBinding() = binding!!

    abstract fun getCloseButton(): View
    abstract fun getDetailsButton(): View

    abstract fun getIconView(): ImageView?
    abstract fun getDescView(): TextView
    abstract fun getTitleView(): TextView

    private var url: String? = null
    private var appIcon: String? = null
    private var title: String? = null

    private var descRes: Int = 0
    private var mainColor: Int = 0

    protected fun getMainColor() = mainColor

    /**
     * Held only in this field and not in the arguments bundle, so a fragment recreated by the
     * system has no listener.
     */
    private var listener: GaldeRelBaseDialog.DismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("url")
            appIcon = it.getString("appIcon")
            // title and descRes start as null and 0, so missing keys leave the title view and the
            // description view hidden in bindContent.
            title = it.getString("title", title)
            descRes = it.getInt("desc", descRes)
            mainColor = it.getInt("mainColor", mainColor)
        }
    }

    protected fun setAppArguments(
        title: String?,
        descRes: Int,
        appIcon: String? = null,
        url: String?,
        mainColor: Int = -1,
        listener: GaldeRelBaseDialog.DismissListener? = null
    ) {
        // Arguments, unlike plain fields, are kept when the fragment is recreated, which lets
        // onCreate restore these values.
        arguments = bundleOf(
            "url" to url,
            "title" to title,
            "desc" to descRes,
            "appIcon" to appIcon,
            "mainColor" to mainColor
        )
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind<T>(view)!!
        getDetailsButton().setOnClickListener(::onDetailsClicked)
        getCloseButton().setOnClickListener(::onCloseClicked)
        bindContent()
    }

    private fun bindContent() {
        val context = view?.context ?: return
        getIconView()?.apply {
            // A missing or empty icon URL loads the placeholder instead of leaving the view empty.
            if (appIcon != null && !appIcon.isNullOrEmpty()) {
                Glide.with(context).load(appIcon).centerCrop().into(this)
            } else {
                Glide.with(context).load(PlaceholderRes.appIcon).into(this)
            }
        }

        if (title != null && !title.isNullOrEmpty()) {
            getTitleView().text = title
        } else {
            getTitleView().visibility = View.GONE
        }

        if (descRes != 0) {
            getDescView().setText(descRes)
        } else {
            getDescView().visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun onDetailsClicked(view: View) {
        // Registering here makes onActivityResumed close the dialog when an activity resumes after
        // the URL is opened.
        activity?.application?.registerActivityLifecycleCallbacks(this)
        AppUtils.openUrl(ctx = view.context, url = url)
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Unregisters first, so the callback acts once for each details click.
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
        listener?.onDismissed()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full screen with a transparent background, leaving the visible
        // frame to the layout.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

}
