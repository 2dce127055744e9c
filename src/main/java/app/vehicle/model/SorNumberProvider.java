/*
 * Exposes a vehicle's sor number through a single getter.
 */
package app.vehicle.model;

public interface SorNumberProvider {

	String getSorNumber();

}
