package app.di5

object AppScopeHolder {
    /**
     * Assign before first read; reading earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appXScope: AppDependencies
}
