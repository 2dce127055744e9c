/*
 * Defers building the value named internal.appMetadata until call runs. Each call creates a new
 * ne_2 wrapping an e4_2 built from the stored metadata source and app id, both fixed at
 * construction.
 */
package measurement;

import com.google.android.gms.internal.measurement.ne_2;
import com.google.android.gms.measurement.internal.e4_2;
import com.google.android.gms.measurement.internal.k4_2;

import java.util.concurrent.Callable;

/**
 * Callable that creates the "internal.appMetadata" value for the given source and app id.
 */
public final class MetadataCallable implements Callable {
	public final k4_2 metadataSource;
	public final String appId;

	public MetadataCallable(k4_2 metadataSource, String appId) {
		this.metadataSource = metadataSource;
		this.appId = appId;
	}


	@Override
	public final Object call() {
		k4_2 metadataSource = this.metadataSource;
		String appId = this.appId;
		return new ne_2("internal.appMetadata", //NON-NLS
			new e4_2(metadataSource, appId));
	}
}
