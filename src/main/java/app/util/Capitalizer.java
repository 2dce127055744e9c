package app.util;

/** Upper-cases the first letter of a name, e.g. a device maker. */
final class Capitalizer {

    private Capitalizer() {
    }

    static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
