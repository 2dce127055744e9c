package app.callback;

/**
 * Supplies a device id: the hardware one, or the one resolved from the sibling apps.
 */
public interface HardwareDeviceIdProvider {

    String getDeviceId();
}
