package appdata

import androidx.lifecycle.LiveData
import appdb.AppDao
import com.selvevik.allinone.android2023.data.room.AppDbModel

/** The app list as the view model reads and writes it. */
class AppsHolder(private val appDao: AppDao) {
    /**
     * Taken once from the DAO. Room refreshes it when the table changes, so updateApp needs no
     * reload.
     */
    val apps: LiveData<List<AppDbModel>> = appDao.getAllApps()

    /** Blocking: call off the main thread. */
    fun updateApp(appDbModel: AppDbModel) {
        appDao.update(appDbModel)
    }
}
