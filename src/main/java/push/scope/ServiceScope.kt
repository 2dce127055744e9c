package push.scope

import push.messaging.ServiceComponentHolder

/** The scope of one messaging service instance: its component joins the service to the push pipeline. */
interface ServiceScope : ServiceComponentHolder
