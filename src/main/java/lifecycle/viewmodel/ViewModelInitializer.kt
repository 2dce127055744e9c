/*
 * Pairs a view model class with the function that creates it from extras.
 */
package lifecycle.viewmodel

import androidx.lifecycle.ViewModel

class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>,
    val initializer: (CreationExtras) -> T
)
