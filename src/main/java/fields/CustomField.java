package fields;

import java.io.Serializable;

/**
 * An extra field of the feedback form: its name and the value the user gave.
 */
public class CustomField implements Serializable {

    public final String name;
    public final String value;

    public CustomField(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
