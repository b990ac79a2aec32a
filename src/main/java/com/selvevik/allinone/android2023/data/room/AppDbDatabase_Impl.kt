/*
 * Supplies the concrete database that Room instantiates for AppDbDatabase. It defines the table's
 * SQL schema, checks an existing file against that schema, and tells Room which table to watch for
 * changes. Room drives the open delegate in a fixed order: it creates or migrates the tables,
 * validates the schema, and then opens the database. Opening starts the invalidation tracker,
 * which is built for app_db_table alone. The DAO is created lazily the first time appDao is read,
 * and that one instance is kept for the life of the database.
 */
package com.selvevik.allinone.android2023.data.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import appdb.AppDao
import kotlin.reflect.KClass

internal class AppDbDatabase_Impl : AppDbDatabase() {
  /**
   * lazy gives thread-safe one-time creation, so every caller of appDao shares one DAO bound to
   * this database.
   */
  private val appDaoLazy: Lazy<AppDao> = lazy {
    AppDbDaoImpl(this)
  }

  override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 2 must match the @Database annotation. Room stores the first hash in the file and
    // compares it on open to decide whether the schema has changed.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "e34801eb38599a93d5323c37f3926930", "2e6b04cbde40f688b2bdeba6b150fffb") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The column order and NOT NULL flags here must agree with onValidateSchema. id is the
        // only nullable column, and AUTOINCREMENT lets a null id from AppDbModel become a new key
        // on insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_db_table` (`category` TEXT NOT NULL, `appName` TEXT NOT NULL, `appPackageName` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, `lastClickedTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps exactly one row with id 42 holding the current hash, even when
        // tables are recreated.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e34801eb38599a93d5323c37f3926930')")
      }

      // Called by the destructive fallback before createAllTables; only the entity table is
      // dropped, and the master table is handled by Room.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `app_db_table`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts change tracking on each open so that observers of app_db_table receive updates.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Clears any FTS sync triggers before a migration changes the tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares the expected table description with the one read from the open file. For example,
      // if the file's isSelected column were nullable, the two descriptions would differ and the
      // result would be false, with both printed after Expected and Found.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAppDbTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppDbTable.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppDbTable.put("appName", TableInfo.Column("appName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppDbTable.put("appPackageName", TableInfo.Column("appPackageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppDbTable.put("isSelected", TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppDbTable.put("lastClickedTime", TableInfo.Column("lastClickedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppDbTable.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppDbTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppDbTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppDbTable: TableInfo = TableInfo("app_db_table", _columnsAppDbTable, _foreignKeysAppDbTable, _indicesAppDbTable)
        // read queries the live database, so this reflects the file's real schema, not the entity
        // class.
        val _existingAppDbTable: TableInfo = read(connection, "app_db_table")
        if (!_infoAppDbTable.equals(_existingAppDbTable)) {
          return ValidationResult(false, """
              |app_db_table(com.selvevik.allinone.android2023.data.room.AppDbModel).
              | Expected:
              |""".trimMargin() + _infoAppDbTable + """
              |
              | Found:
              |""".trimMargin() + _existingAppDbTable)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow or view tables are registered, so only writes to app_db_table notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_db_table")
  }

  /**
   * Deletes every row from app_db_table while keeping the schema.
   */
  public override fun clearAllTables() {
    super.performClear(false, "app_db_table")
  }

  /**
   * Reports which converter classes the DAO needs, as returned by AppDbDaoImpl, so Room can check
   * them when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AppDao::class, AppDbDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Both auto-migration lists are empty, so a version change can only fall through to the
   * destructive fallback.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  override val appDao: AppDao
    get() = appDaoLazy.value
}
