package com.syronor.qsg.util

import android.content.Context
import com.syronor.qsg.MyApp
import com.syronor.qsg.db.QsgDatabase
import com.syronor.qsg.db.QsgRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object Utils {

    /**
     * Lives as long as the process; a failed job does not cancel the others.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val qsgRepository by lazy { QsgRepository() }

    @JvmStatic
    fun getContext(): Context = MyApp.myApplication

    @JvmStatic
    fun getCoroutineScope(): CoroutineScope = coroutineScope

    /**
     * The one Room instance; QsgDatabase creates it on the first call.
     */
    @JvmStatic
    fun getDatabase(): QsgDatabase = QsgDatabase.getDatabase(getContext(), coroutineScope)

    @JvmStatic
    fun getRepository(): QsgRepository = qsgRepository

    /**
     * Property form of getRepository() for Kotlin callers.
     */
    val repository: QsgRepository
        @JvmName("repository") get() = qsgRepository
}
