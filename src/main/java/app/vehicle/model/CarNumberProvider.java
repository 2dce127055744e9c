/*
 * Exposes a vehicle's car number through a single getter.
 */
package app.vehicle.model;

public interface CarNumberProvider {

	String getCarNumber();

}
