/*
 * Defines the single Room database for the app and a process-wide accessor that builds it once, on
 * first request, under a lock. The builder drops and recreates the schema whenever the stored
 * version has no migration path. A callback refills the table with a fixed list of messenger and
 * social apps both on first creation and after such a drop. The refill runs on the IO dispatcher
 * and goes back through getDatabase for the DAO, so it depends on the same cached instance that
 * callers receive.
 */
package com.selvevik.allinone.android2023.data.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import appdb.AppCategory.CATEGORY_MESSENGER
import appdb.AppCategory.CATEGORY_SOCIAL
import appdb.AppDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Version 2 with no migrations supplied means that any other stored version is handled by the
 * destructive fallback set in buildDatabase.
 */
@Database(entities = [AppDbModel::class], version = 2)
abstract class AppDbDatabase : RoomDatabase() {


    /**
     * Room supplies the implementation; the subclass below returns one lazily created DAO per
     * database instance.
     */
    abstract val appDao : AppDao

    companion object{

        /**
         * Volatile makes a write from one thread visible to threads that read outside the
         * synchronized block in getDatabase.
         */
        @Volatile
        private var instance : AppDbDatabase? = null


        /**
         * Returns the cached database, building it at most once even when several threads call at
         * the same time.
         */
        fun getDatabase(context: Context) : AppDbDatabase{

            return instance ?: synchronized(this){
                // The second null check inside the lock stops a thread that waited on the lock
                // from building a second database after another thread already stored one.
                instance ?: buildDatabase(context).also { instance = it }
            }

        }

        private fun buildDatabase(context : Context): AppDbDatabase {

            // The application context is passed so that the database does not keep a reference to
            // a short-lived Activity context.
            return Room.databaseBuilder(context.applicationContext, AppDbDatabase::class.java,"app_db_room_database")
                .fallbackToDestructiveMigration().addCallback(object : Callback(){
                    // Runs once, when the database file is first created with an empty schema.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)

                        // The inserts are launched on Dispatchers.IO because they are suspend DAO
                        // calls and cannot run directly in this non-suspending callback.
                        GlobalScope.launch(Dispatchers.IO){
                            populateDatabase(context)
                        }
                    }

                    // Runs after the fallback has dropped and recreated the tables, so the table
                    // is empty again and needs the same defaults as on first creation.
                    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                        super.onDestructiveMigration(db)

                        GlobalScope.launch(Dispatchers.IO) {
                            populateDatabase(context)
                        }
                    }
                }).build()
        }


        /**
         * Inserts every default app one at a time through the DAO; a failure part-way through
         * leaves only the earlier rows in the table.
         */
        private suspend fun populateDatabase(context: Context) {

            val db_dto = getDatabase(context)

            val db_dao  = db_dto.appDao

            val defaultApps = getDefaultApps()

            defaultApps.forEach {
                db_dao.insert(it)
            }

        }

        /**
         * Builds the seed rows: 12 messenger apps followed by 12 social apps, each keyed by its
         * Android package name. Every row takes the constructor defaults, so it starts selected
         * with lastClickedTime 0 and a null id that the database assigns on insert.
         */
        fun getDefaultApps() : List<AppDbModel> {

            val apps = mutableListOf<AppDbModel>(

                AppDbModel(CATEGORY_MESSENGER,"WhatsApp","com.whatsapp"),
                AppDbModel(CATEGORY_MESSENGER,"Messenger","com.facebook.orca"),
                AppDbModel(CATEGORY_MESSENGER,"Telegram","org.telegram.messenger"),
                AppDbModel(CATEGORY_MESSENGER,"Snapchat","com.snapchat.android"),
                AppDbModel(CATEGORY_MESSENGER,"Viber","com.viber.voip"),
                AppDbModel(CATEGORY_MESSENGER,"Skype","com.skype.raider"),
                AppDbModel(CATEGORY_MESSENGER,"LINE","jp.naver.line.android"),
                AppDbModel(CATEGORY_MESSENGER,"imo","com.imo.android.imoim"),
                AppDbModel(CATEGORY_MESSENGER,"WeChat","com.tencent.mm"),
                AppDbModel(CATEGORY_MESSENGER,"Signal","org.thoughtcrime.securesms"),
                AppDbModel(CATEGORY_MESSENGER,"VK","com.vkontakte.android"),
                AppDbModel(CATEGORY_MESSENGER, "Messages by Google", "com.google.android.apps.messaging"),

                AppDbModel(CATEGORY_SOCIAL,"Facebook","com.facebook.katana"),
                AppDbModel(CATEGORY_SOCIAL,"Instagram","com.instagram.android"),
                AppDbModel(CATEGORY_SOCIAL,"Twitter","com.twitter.android"),
                AppDbModel(CATEGORY_SOCIAL,"TikTok","com.zhiliaoapp.musically"),
                AppDbModel(CATEGORY_SOCIAL,"Tumblr","com.tumblr"),
                AppDbModel(CATEGORY_SOCIAL,"Pinterest","com.pinterest"),
                AppDbModel(CATEGORY_SOCIAL,"LinkedIn","com.linkedin.android"),
                AppDbModel(CATEGORY_SOCIAL,"Discord","com.discord"),
                AppDbModel(CATEGORY_SOCIAL,"Reddit","com.reddit.frontpage"),
                AppDbModel(CATEGORY_SOCIAL,"Twitch","tv.twitch.android.app"),
                AppDbModel(CATEGORY_SOCIAL,"Tinder","com.tinder"),
                AppDbModel(CATEGORY_SOCIAL,"Bigo Live","sg.bigo.live"),

            )

            return apps

        }

    }

}
