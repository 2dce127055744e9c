package app.di4

import push.PushComponent

/**
 * It declares no members of its own beyond PushComponent.
 */
interface PushClient : PushComponent
