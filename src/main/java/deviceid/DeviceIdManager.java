package deviceid;

/**
 * Gives the id this install sends to the servers as its device id.
 */
public interface DeviceIdManager {
  String getDeviceId();
}
