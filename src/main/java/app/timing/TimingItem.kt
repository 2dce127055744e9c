package app.timing

/** One timed step that the app version tracker keeps as pending or completed. */
interface TimingItem
