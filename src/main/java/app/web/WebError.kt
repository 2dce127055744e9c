package app.web

/** A load failure kept as a pending action until cookies are saved. */
class WebError
