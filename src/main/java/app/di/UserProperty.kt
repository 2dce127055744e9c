/*
 * Pairs a property name with a lambda that supplies the current value each time it is called.
 */
package app.di

class UserProperty(
    val name: String,
    val valueProvider: () -> String,
)
