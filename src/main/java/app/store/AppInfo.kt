package app.store

/** The app whose store page is opened: its package name and its AppGallery id. */
class AppInfo(val packageName: String, val huaweiAppId: String)
