package app.timing;

import java.util.Map;

/** Adds one extra key/value to every recorded zenbebex event. */
public interface ZenbebexExtraProvider {
    Map.Entry<String, String> getExtraParam();
}
