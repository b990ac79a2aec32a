/*
 * Room generates the queries for the app list table from these annotations.
 */
package appdb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.selvevik.allinone.android2023.data.room.AppDbModel

/** Access to app_db_table; implemented by AppDbDaoImpl. */
@Dao
interface AppDao {
    /**
     * With REPLACE, inserting a row whose key already exists replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(appDbModel: AppDbModel)

    @Query("SELECT * FROM app_db_table")
    fun getAllApps(): LiveData<List<AppDbModel>>

    @Update
    fun update(appDbModel: AppDbModel)
}
