/*
 * Keeps the hasher's output for another source's device id in memory, recomputing it only while
 * that cached value is null or empty.
 */
package deviceid;

import android.text.TextUtils;

import hashing.IdHasher;
import signing.SaltedSigner;

/**
 * Caches the device id to an in memory variable.
 */
public class CachedDeviceId implements DeviceIdManager {

  private final DeviceIdManager delegate;
  private final IdHasher hasher;
  private String cachedId;

  public CachedDeviceId(DeviceIdManager delegate, IdHasher hasher) {
    this.delegate = delegate;
    // A null hasher is replaced by a SaltedSigner built with null.
    this.hasher = (hasher != null) ? hasher : new SaltedSigner(null);
  }

  @Override
  public String getDeviceId() {
    if (TextUtils.isEmpty(cachedId)) {
      cachedId = hasher.hash(delegate.getDeviceId());
    }
    return cachedId;
  }
}
