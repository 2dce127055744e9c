/*
 * Marks push clients by extending the push package's PushModule, adding no members of its own.
 */
package app.di4

import push.PushModule as PushComponent

interface PushClient : PushComponent
