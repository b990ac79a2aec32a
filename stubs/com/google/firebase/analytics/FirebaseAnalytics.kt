// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which the registry
// does not serve: events are recorded in memory, in the order they are logged.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.UUID

class FirebaseAnalytics private constructor() {
    /** Every event logged so far: its name and its parameters. */
    val events: MutableList<Pair<String, Bundle?>> = java.util.Collections.synchronizedList(ArrayList())

    /**
     * This stub makes a new id on each process start; Firebase keeps one per app install.
     */
    private val id = UUID.randomUUID().toString().replace("-", "")

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    val appInstanceId: Task<String> get() = Tasks.forResult(id)

    companion object {
        private val shared by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = shared

        internal fun get(): FirebaseAnalytics = shared
    }
}

val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.get()
