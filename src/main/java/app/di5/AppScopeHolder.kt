/*
 * Holds one global scope, and reading it before assignment throws.
 */
package app.di5

import setup.AppScopeDependencies

object AppScopeHolder {
    lateinit var scope: AppScopeDependencies
}
