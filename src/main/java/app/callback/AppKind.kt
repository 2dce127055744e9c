/*
 * Maps each app to its package name; the resolvers scan these constants in declaration order.
 */
package app.callback

enum class AppKind(val packageName: String) {
    AUTO("ru.norlavia.dromfilter"),
    PDD("ru.mibevia.pdd.android.app"),
    REVIEWS("ru.mibevia.reviews"),
    GARAGE("ru.mibevia.myauto"),
    FINES("ru.mibevia.fines"),
    PATROL("ru.mibevia.roadpatrol"),
    NUMBERS("ru.mibevia.numbers");
}
