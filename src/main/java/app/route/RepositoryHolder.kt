/*
 * Wraps a VehicleRepository so it can be passed wherever a Holder is expected.
 */
package app.route

import callbacks.Holder
import search.VehicleRepository

class RepositoryHolder(private val repository: VehicleRepository) : Holder
