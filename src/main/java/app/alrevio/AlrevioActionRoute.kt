/*
 * A RouterHolder subtype that adds no members of its own.
 */
package app.alrevio

import navigation.scope.RouterHolder

interface AlrevioActionRoute : RouterHolder
