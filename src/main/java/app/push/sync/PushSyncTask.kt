/*
 * A WorkerHolder subtype that adds no members of its own.
 */
package app.push.sync

import navigation.scope.WorkerHolder

interface PushSyncTask : WorkerHolder
