package com.gardeza

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import testing.idleFor

/** The kiss module as a user reaches it: its host, its screens and their lists. */
object KissScreens {
    /**
     * Idles after setup so the start destination's posted work has run before a caller looks.
     */
    fun open(): KissMainActivity = Robolectric.buildActivity(KissMainActivity::class.java).setup().get().also { idle() }

    fun idle(millis: Long = 0) = idleFor(millis)

    fun KissMainActivity.nav(): NavController =
        (supportFragmentManager.findFragmentById(R.id.kissNavHostFragment) as NavHostFragment).navController

    /** The current screen's list. */
    fun KissMainActivity.list(): RecyclerView = findViewById(R.id.recyclerView)

    /** Taps the entry at [position] of the current screen's list. */
    fun KissMainActivity.tapItem(position: Int) {
        // getChildAt sees only laid-out rows. A position past them gives null and the tap throws.
        list().getChildAt(position).performClick()
        idle()
    }
}
