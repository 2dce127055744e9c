/*
 * Room database that declares five abstract DAO properties, each typed by its storage class; Room
 * supplies their implementations.
 */
package ru.mibevia.fines.db

import app.cards.CardStorage
import app.db.VehicleInfoDao
import app.elratix.FinePhotoStorage
import app.lanmeno.FinesDao
import app.license.DriverLicenseDao
import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {

    abstract val fineDao: CardStorage

    abstract val notificationDao: FinesDao

    abstract val profileDao: VehicleInfoDao

    abstract val paymentDao: FinePhotoStorage

    abstract val vehicleDao: DriverLicenseDao
}
