/*
 * Room database that exposes the DAO for stored analytics events.
 */
package com.norlavia.android.metrics.analytics.zenbebex.database

import app.tornevik.ZenbebexEventDao
import androidx.room.RoomDatabase

abstract class ZenbebexDatabase : RoomDatabase() {

    abstract fun getEventDao(): ZenbebexEventDao

}
