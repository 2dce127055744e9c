package camera2

import app.focus.FocalRequest

/**
 * Пустой стаб для обработчика точки фокусировки
 */
object NoOpFocalPointListener : (FocalRequest) -> Unit {

    /**
     * Drops every focal request, for when a listener must be set but nothing should happen.
     */
    override fun invoke(focalPoint: FocalRequest) = Unit

}
