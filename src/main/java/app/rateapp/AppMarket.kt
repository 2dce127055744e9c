/*
 * Lists install markets; RateAppController treats HUAWEI as having no in-app review.
 */
package app.rateapp

enum class AppMarket {
    GOOGLE, HUAWEI, RUSTORE, UNKNOWN
}
