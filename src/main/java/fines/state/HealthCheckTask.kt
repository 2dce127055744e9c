package fines.state

import app.background.BackgroundTask
import app.fines.data.HealthCheckLoader
import com.norlavia.android.belnelio.exception.HttpException

/**
 * Background task that returns the result of the health check repository
 */
class HealthCheckTask(
    private val healthCheckRepository: HealthCheckLoader
) : BackgroundTask<Boolean> {

    /**
     * HttpException from the check is not caught here and reaches the task runner.
     */
    @Throws(HttpException::class)
    override fun run(): Boolean {
        return healthCheckRepository.checkGisgmp()
    }
}
