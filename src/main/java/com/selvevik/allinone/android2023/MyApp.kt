/*
 * Sets up the app's shared libraries once per process, when the Application is created and before
 * any activity runs. onCreate first initializes AdKit with the AppFlags config. It then calls the
 * private subscription, navigation, notification and DraviRix helpers in a fixed order, and
 * nothing else calls them. The companion moduleConfig is one process-wide value, and MainActivity
 * passes it into every feature module's config.
 */
package com.selvevik.allinone.android2023

import adkit.AdKit
import ads.ExitDialog
import android.app.Application
import app.subscription.SubscriptionManager
import appconfig.AppFlags
import com.selvevik.allinone.android2023.activities.MainActivity
import com.selvevik.allinone.android2023.ui.home.HomeFragment
import menu.MenuPage
import moduleinfo.ModuleFeatures
import modules.ModuleConfig
import notify.NotificationSetup
import res.Drawables
import res.Strings
import screenconfig.ScreenConfig
import dravirix.DraviRix

class MyApp : Application() {
    companion object {
        // Cấu hình của Module, dùng chung để truyền vào các thư viện.
        val moduleConfig = ModuleConfig(
            intersEnableKey = "module_inters_enabled",
            splashIntersPlacement = "",
            bannerEnableKey = "module_banner_enabled"
        )
    }

    override fun onCreate() {
        super.onCreate()

        AdKit(this).initialize(AppFlags.adKitConfig())
        initStartupModule()
        initNavigationModule()
        initAdsModule()
        initSupportModule()
    }


    private fun initNavigationModule() {
        // Registers the four screen classes with ScreenConfig. The builder has no effect until
        // install() is called at the end of the chain.
        ScreenConfig
            .Builder(this)
            .setScreens(
                HomeFragment::class.java,
                MenuPage::class.java,
                ExitDialog::class.java,
                ModuleFeatures::class.java
            )
            .install()
    }

    private fun initAdsModule() {
        NotificationSetup(this)
            .setLogo(Drawables.logo)
            .setIcon(Drawables.notificationIcon)
            .install()

    }

    private fun initSupportModule() {
        // The title and text are resolved to strings here, while the logo and icon are passed as
        // drawable resource ids.
        DraviRix.DraviRixBuilder(this).withContent(
            getString(Strings.notificationTitle),
            getString(Strings.notificationText),
            Drawables.logo,
            Drawables.notificationIcon
        ).show()
    }

    private fun initStartupModule() {
        // Passes the resolved string of subscriptionKey but the raw resource id of
        // subscriptionLabel, together with MainActivity as the activity class.
        SubscriptionManager.activate(
            this,
            getString(Strings.subscriptionKey),
            Strings.subscriptionLabel,
            MainActivity::class.java
        )
    }

}
