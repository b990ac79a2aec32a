/*
 * Shows a full-screen dialog with two tabs of apps, a rate button and a close button.
 * Launcher.show decides whether to show it from a remote flag and the base display check, and it
 * passes the main colour and back icon as arguments. Selecting a tab fetches that tab's list for
 * onGaldeRelAvailable, which trims it and toggles the rate button. Tapping an app or the rate
 * button opens a MessageDialog with a link and the same dismiss listener.
 */
package app.galderel.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.ratedialog.R
import app.util.AppUtils
import bundles.BundleFactory.bundleOf
import com.github.lanvotor.our_apps.model.OurApp
import com.google.android.material.tabs.TabLayout
import config.RemoteConfig
import databinding.OurAppsDialogBinding
import extensions.DrawableFactory
import extensions.isAlive
import extensions.isValid
import graphics.DrawableTint
import galderel.base.GaldeRelBaseDialog

class GaldeRelDialog : GaldeRelBaseDialog(), TabLayout.OnTabSelectedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that run after the view is
     * gone must check it.
     */
    private var binding: OurAppsDialogBinding? = null
    private var adapter: GaldeRelAdapter? = null

    private fun setupTabs(view: View) {
        val tabTitles = listOf(getString(R.string.title_apps), getString(R.string.title_backup))
        // Tabs are added in list order, so position 0 is the apps tab, which onTabSelected maps to
        // getApps.
        for ((index, title) in tabTitles.withIndex()) {
            val tab = requireBinding().tabLayout.newTab()
            // The "apps" tab starts dark and the other starts light, matching the selected and
            // unselected colours set in onTabSelected and onTabUnselected.
            val titleColor = if (title == getString(R.string.title_apps)) R.color.darker_gray else R.color.lighter_gray
            val customView = LayoutInflater.from(view.context).inflate(R.layout.tab_title, null)
            customView.findViewById<TextView>(R.id.title).apply {
                setTextColor(ContextCompat.getColor(view.context, titleColor))
                text = title
            }
            tab.setTag(index)
            tab.setCustomView(customView)
            requireBinding().tabLayout.addTab(tab)
        }
        // The listener is registered after the tabs exist, so the automatic selection of the first
        // added tab does not reach onTabSelected.
        requireBinding().tabLayout.addOnTabSelectedListener(this)
    }

    // Only valid between onCreateView and onDestroyView.
    private fun requireBinding(): OurAppsDialogBinding = binding!!

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Returns early when the view's context is no longer alive, so no colour or list work runs
        // on a torn-down dialog.
        if (!view?.context.isAlive) return
        (tab?.customView as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.darker_gray))
        // Any position other than 0 loads the backup list.
        val galdeRel = if (tab.position == 0) getApps() else getBackupApps()
        onGaldeRelAvailable(galdeRel)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (!view?.context.isAlive) return
        (tab?.customView as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.lighter_gray))
    }

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

    private var backIcon = R.drawable.ic_back

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to ic_back when there are no arguments or no backIcon key. Launcher.show
        // always puts one in.
        backIcon = arguments?.getInt("backIcon", backIcon) ?: backIcon
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OurAppsDialogBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the full-screen size is set here.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = GaldeRelAdapter(view.context, getMainColor()) {
            // The message wording depends on whether AppUtils finds an activity for the tapped
            // app's package. Both variants pass the app's url and the same dismiss listener.
            val hasOurApp = AppUtils.hasActivityFor(view.context, it.packageName, "com.zugar_our_apps")
            val title = getString(if (hasOurApp) R.string.title_continue_action else R.string.title_available_action)
            val description = if (hasOurApp) R.string.desc_continue_action else R.string.desc_available_action
            MessageDialog.Launcher.show(activity, title, description, it.url, getMainColor(), getDismissListener())
        }
        val color = ContextCompat.getColor(view.context, getMainColor())
        ContextCompat.getDrawable(view.context, R.drawable.bg_tinted)?.also { DrawableTint.setTint(it, color) }
        val drawable = DrawableFactory.create(view.context, R.drawable.bg_button, getMainColor())
        requireBinding().buttonRate.background = drawable
        setupTabs(view)
        requireBinding().recyclerView.adapter = adapter
        requireBinding().buttonRate.setOnClickListener(::onRateClicked)
        requireBinding().buttonClose.setOnClickListener(::onCloseClicked)
        requireBinding().buttonClose.setCompoundDrawablesRelativeWithIntrinsicBounds(backIcon, 0, R.drawable.ic_title_end, 0)
    }

    override fun onGaldeRelAvailable(galdeRel: List<OurApp>) {
        if (!view?.context.isAlive || binding == null) return
        // Show at most nine apps.
        val visibleApps = if (galdeRel.size < 9) galdeRel.size else 9
        adapter?.submitList(galdeRel.subList(0, visibleApps))
        // An empty list disables the rate button and dims it to half opacity. Any app re-enables
        // it at full opacity.
        requireBinding().buttonRate.isEnabled = galdeRel.isNotEmpty()
        requireBinding().buttonRate.alpha = if (galdeRel.isEmpty()) 0.5f else 1f
    }

    private fun onRateClicked(view: View) {
        MessageDialog.Launcher.show(activity, getString(R.string.title_rate_dialog), R.string.desc_rate_dialog, getLink(), getMainColor(), getDismissListener())
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    companion object Launcher {
        fun show(
            activity: FragmentActivity?,
            backIcon: Int = R.drawable.ic_back,
            case: String = "case",
            showCountMin: Int = 2,
            showCountMax: Int = 4,
            force: Boolean = false,
            mainColor: Int = R.color.default_main,
            dismissListener: GaldeRelBaseDialog.DismissListener? = null,
        ) {
            // An invalid activity returns without calling the dismiss listener.
            if (!activity.isValid) return
            val remoteConfig = RemoteConfig.get(activity!!)
            val isFeatureEnabled = remoteConfig.getBoolean("our_apps_enabled")
            val dialog = GaldeRelDialog()
            val isValidForDisplay = dialog.shouldShowDialog(activity, case, showCountMin, showCountMax)
            // force skips the display check but not the remote flag. With force true and
            // our_apps_enabled false, nothing is shown and onDismissed is called.
            if ((isValidForDisplay || force) && isFeatureEnabled) {
                dialog.arguments = bundleOf("mainColor" to mainColor, "backIcon" to backIcon)
                dialog.setDismissListener(dismissListener)
                activity.supportFragmentManager.beginTransaction().apply {
                    add(dialog, dialog.tag)
                    commitAllowingStateLoss()
                }
            } else {
                // Calling the listener here lets a caller waiting on dismissal carry on when the
                // dialog is not shown.
                dismissListener?.onDismissed()
            }
        }
    }
}
