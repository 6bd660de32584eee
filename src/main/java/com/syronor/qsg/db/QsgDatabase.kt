/*
 * Defines the app's Room database and hands out one shared instance of it. Callers reach the data
 * through the abstract DAO getters, which Room implements when the code is built. On the first
 * call, getDatabase builds the instance under double-checked locking. It registers twelve
 * migrations, a creation callback that only logs and a converter instance, then caches the result
 * in INSTANCE for every later call.
 */
package com.syronor.qsg.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.db.converter.QsgConverter
import com.syronor.qsg.db.dao.CheckInDao
import com.syronor.qsg.db.dao.ClassifyActionDao
import com.syronor.qsg.db.dao.EventBasicActionDao
import com.syronor.qsg.db.dao.EventRepeatActionDao
import com.syronor.qsg.db.dao.EventRepeatExtensionActionDao
import com.syronor.qsg.db.dao.EventSynActionDao
import com.syronor.qsg.db.dao.EventTipActionDao
import com.syronor.qsg.db.dao.EventTomatoActionDao
import com.syronor.qsg.db.dao.ImportantActionDao
import com.syronor.qsg.db.dao.TagActionDao
import com.syronor.qsg.db.dao.TomatoTotalActionDao
import kotlinx.coroutines.CoroutineScope

/*
数据库
*/
abstract class QsgDatabase : RoomDatabase() {

    abstract fun getImportantActionDao(): ImportantActionDao
    abstract fun getEventRepeatExtensionActionDao(): EventRepeatExtensionActionDao
    abstract fun getClassifyActionDao(): ClassifyActionDao
    abstract fun getCheckInDao(): CheckInDao
    abstract fun getEventBasicActionDao(): EventBasicActionDao
    abstract fun getEventRepeatActionDao(): EventRepeatActionDao
    abstract fun getTagActionDao(): TagActionDao
    abstract fun getEventTomatoActionDao(): EventTomatoActionDao
    abstract fun getTomatoTotalActionDao(): TomatoTotalActionDao
    abstract fun getEventTipActionDao(): EventTipActionDao
    abstract fun getEventSynActionDao(): EventSynActionDao

    companion object {

        /**
         * 唯一实例
         */
        @Volatile
        private var INSTANCE: QsgDatabase? = null

        /**
         * 获取数据库实例
         */
        fun getDatabase(context: Context, scope: CoroutineScope): QsgDatabase {
            // The unlocked read is the fast path once the instance exists; @Volatile on INSTANCE
            // makes an instance written by one thread visible to the others.
            return INSTANCE ?: synchronized(this) {
                // Checked again under the lock because another thread may have built the database
                // while this one waited; the non-local return leaves getDatabase with that
                // instance, so a second database is not built.
                INSTANCE?.let { return it }

                LogUtils.wTag("geolo", "QsgDatabase.class getDatabase")

                // The application context keeps the cached singleton from holding on to the
                // caller's context. allowMainThreadQueries turns off Room's check that rejects
                // queries on the main thread.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    QsgDatabase::class.java,
                    "qsg.db"
                )
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_1_2)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_2_3)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_3_4)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_4_5)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_5_6)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_6_7)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_7_8)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_8_9)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_9_10)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_10_11)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_11_12)
                    .addMigrations(QsgDBUpdateUtils.MIGRATION_12_13)
                    .addCallback(WordDatabaseCallback(scope))
                    .addTypeConverter(QsgConverter())
                    .allowMainThreadQueries()
                    .build()
                // Stored before the lock is released so later calls take the fast path.
                INSTANCE = instance
                instance
            }
        }

        private class WordDatabaseCallback(
            private val scope: CoroutineScope
        ) : RoomDatabase.Callback() {
            /**
             * Room calls onCreate only when it first creates the database file, not on later opens
             * or migrations.
             */
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)

                LogUtils.wTag("geolo", "QsgDatabase WordDatabaseCallback()")
            }
        }

    }
}
