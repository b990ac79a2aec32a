/*
 * Maps AppDbModel objects to and from rows of app_db_table using SQLite statements on connections
 * supplied by the RoomDatabase. The constructor builds one insert adapter and one update adapter,
 * and both bind columns in the same order: category as text through AppCategoryConverter, then
 * name, package, isSelected as 1 or 0, lastClickedTime and the nullable id. insert and update run
 * those adapters on a writable connection inside a transaction and block the calling thread until
 * they finish. getAllApps instead returns LiveData whose query reruns when the invalidation
 * tracker reports that app_db_table changed.
 */
package com.selvevik.allinone.android2023.data.room

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import appdb.AppCategory
import appdata.AppCategoryConverter
import appdb.AppDao
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDbDaoImpl(
  __db: RoomDatabase,
) : AppDao {
  private val __db: RoomDatabase

  /**
   * One converter instance serves both adapters and the read query, so toDb and fromDb must turn
   * each AppCategory into text and back to the same value.
   */
  private val __converters: AppCategoryConverter = AppCategoryConverter()

  /**
   * The insert uses OR REPLACE, so a row that breaks a uniqueness constraint, such as an existing
   * id, is replaced instead of making the insert fail.
   */
  private val __insertAdapterOfAppDbModel: EntityInsertAdapter<AppDbModel>

  private val __updateAdapterOfAppDbModel: EntityDeleteOrUpdateAdapter<AppDbModel>
  init {
    this.__db = __db
    this.__insertAdapterOfAppDbModel = object : EntityInsertAdapter<AppDbModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `app_db_table` (`category`,`appName`,`appPackageName`,`isSelected`,`lastClickedTime`,`id`) VALUES (?,?,?,?,?,?)"

      // Placeholders are numbered from 1 in the order of the column list in createQuery, and
      // isSelected is stored as an integer, so true is bound as 1.
      protected override fun bind(statement: SQLiteStatement, entity: AppDbModel) {
        statement.bindText(1, __converters.toDb(entity.category))
        statement.bindText(2, entity.appName)
        statement.bindText(3, entity.appPackageName)
        val _tmp: Int = if (entity.isSelected) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.lastClickedTime)
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpId.toLong())
        }
      }
    }
    // The update uses OR ABORT, so a constraint failure stops the statement and undoes its changes
    // instead of replacing another row.
    this.__updateAdapterOfAppDbModel = object : EntityDeleteOrUpdateAdapter<AppDbModel>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `app_db_table` SET `category` = ?,`appName` = ?,`appPackageName` = ?,`isSelected` = ?,`lastClickedTime` = ?,`id` = ? WHERE `id` = ?"

      // Positions 1 to 6 fill the SET list in the same order as the insert, and position 7 binds
      // the id again for the WHERE clause. A null id binds NULL there, and `id = NULL` matches no
      // row, so nothing is updated.
      protected override fun bind(statement: SQLiteStatement, entity: AppDbModel) {
        statement.bindText(1, __converters.toDb(entity.category))
        statement.bindText(2, entity.appName)
        statement.bindText(3, entity.appPackageName)
        val _tmp: Int = if (entity.isSelected) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.lastClickedTime)
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpId.toLong())
        }
        val _tmpId_1: Int? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpId_1.toLong())
        }
      }
    }
  }

  /**
   * Passing false and true requests a writable connection and a transaction, and the call returns
   * only after the row is written.
   */
  public override fun insert(appDbModel: AppDbModel) {
    performBlocking(__db, false, true) {
      _connection ->
      __insertAdapterOfAppDbModel.insert(_connection, appDbModel)
    }
  }

  public override fun getAllApps(): LiveData<List<AppDbModel>> {
    val _sql: String = "SELECT * FROM app_db_table"
    // The tables array tells the tracker which tables to watch, and false means the query runs
    // without an enclosing transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("app_db_table"), false, { _connection
        ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each column index is found once by name before the loop, and a missing column throws, so
        // the column order of SELECT * does not matter.
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfAppPackageName: Int = getColumnIndexOrThrow(_stmt, "appPackageName")
        val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "isSelected")
        val _columnIndexOfLastClickedTime: Int = getColumnIndexOrThrow(_stmt, "lastClickedTime")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<AppDbModel> = mutableListOf()
        while (_stmt.step()) {
          val _tmpCategory: AppCategory
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCategory)
          _tmpCategory = __converters.fromDb(_tmp)
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpAppPackageName: String
          _tmpAppPackageName = _stmt.getText(_columnIndexOfAppPackageName)
          val _tmpIsSelected: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSelected).toInt()
          // Any nonzero stored value reads as true, so 2 would also give a selected app.
          _tmpIsSelected = _tmp_1 != 0
          val _tmpLastClickedTime: Long
          _tmpLastClickedTime = _stmt.getLong(_columnIndexOfLastClickedTime)
          // The constructor takes five values, so id is set afterwards, and a NULL column leaves
          // id as null.
          val _item: AppDbModel = AppDbModel(_tmpCategory, _tmpAppName, _tmpAppPackageName,
              _tmpIsSelected, _tmpLastClickedTime)
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null
          } else {
            val _tmpId: Int
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
            _item.id = _tmpId
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * The row is matched by the model's id, and the count of changed rows that handle returns is
   * discarded.
   */
  public override fun update(appDbModel: AppDbModel) {
    performBlocking(__db, false, true) {
      _connection ->
      __updateAdapterOfAppDbModel.handle(_connection, appDbModel)
    }
  }

  public companion object {
    /**
     * The only converter is created inside this class, and this list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
