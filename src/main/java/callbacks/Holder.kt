package callbacks

/** Something the app scope hands to a screen scope to keep for it. */
interface Holder
