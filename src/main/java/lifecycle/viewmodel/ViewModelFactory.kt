/*
 * Creates view models by matching the requested class exactly against the registered initializers
 * and invoking the match with the creation extras.
 */
package lifecycle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Every matching initializer runs and the last one's model is kept; if nothing matches, it
        // throws IllegalArgumentException.
        val specificModel = initializers.fold(
            initial = null as ViewModel?,
            operation = { acc, initializer ->
                if (initializer.clazz == modelClass) {
                    initializer.initializer.invoke(extras)
                } else {
                    acc
                }
            }
        ) ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        return specificModel as T
    }
}
