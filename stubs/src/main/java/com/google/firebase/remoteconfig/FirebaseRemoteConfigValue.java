// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigValue (firebase-config: see
// FirebaseRemoteConfig). A value as text with its source (0 static, 1 default, 2 remote).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    /** The real SDK's parsing: 1/true/t/yes/y/on are true, 0/false/f/no/n/off and "" are false. */
    public boolean asBoolean() {
        String v = value.trim().toLowerCase(java.util.Locale.ROOT);
        switch (v) {
            case "1": case "true": case "t": case "yes": case "y": case "on":
                return true;
            case "0": case "false": case "f": case "no": case "n": case "off": case "":
                return false;
            default:
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
        }
    }

    public int getSource() {
        return source;
    }
}
