/*
 * Gives screens the stored app list as LiveData from the app DAO and saves changes to single apps
 * off the main thread through AppsHolder.
 */
package com.selvevik.allinone.android2023.data.room

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import appdata.AppsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppDbViewModel(application: Application) : AndroidViewModel(application) {
    private val repository =
        AppDbDatabase.getDatabase(application.applicationContext).appDao
    private val appsHolder =
        AppsHolder(repository)
    val apps: LiveData<List<AppDbModel>> = appsHolder.apps

    /**
     * The write runs on the IO dispatcher in viewModelScope, so it is cancelled if the view model
     * is cleared before it finishes.
     */
    fun updateApp(appDbModel: AppDbModel) = viewModelScope.launch(Dispatchers.IO) {
        appsHolder.updateApp(appDbModel)
        appsHolder.apps
    }
}
