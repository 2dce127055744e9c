package app.nps3

/** A host activity of the payment flow hands its router to its fragments. */
interface RouterProvider {

    val paymentRouter: NpsRouter

    /** The name the fragments read it under. */
    val router: NpsRouter get() = paymentRouter
}
