/*
 * Maps a string uid to a VehicleNumber through resolve.
 */
package app.callbacks5;

import vehicle.VehicleNumber;

public interface ScreenResolver {
  VehicleNumber resolve(String uid);
}
