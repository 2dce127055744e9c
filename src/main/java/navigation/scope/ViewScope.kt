/*
 * A view component, used as the type that a controller scope factory creates.
 */
package navigation.scope

interface ViewScope : ViewComponent
