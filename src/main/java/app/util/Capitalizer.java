package app.util;

/**
 * Upper-cases the first letter of a word, e.g. "samsung" becomes "Samsung".
 */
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
