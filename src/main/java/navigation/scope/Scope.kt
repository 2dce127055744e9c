/*
 * A marker interface with no members, typed by the scope it yields.
 */
package navigation.scope

interface Scope<SCOPE>
