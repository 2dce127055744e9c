package com.norlavia.android.metrics.analytics.zenbebex.database

import app.tornevik.ZenbebexEventDao
import k0.u_2

abstract class ZenbebexDatabase : u_2() {

    /**
     * Abstract, so every concrete subclass must provide the event DAO.
     */
    abstract fun getEventDao(): ZenbebexEventDao

}
