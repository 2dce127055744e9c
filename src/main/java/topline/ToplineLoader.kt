/*
 * Runs the repository's HTTP topline fetch as a background task; a null result means the response
 * carried no topline.
 */
package topline

import app.background.BackgroundTask
import com.norlavia.android.belnelio.exception.HttpException

class ToplineLoader(
    private val toplineRepository: ToplineRepository
) : BackgroundTask<Topline?> {

    @Throws(HttpException::class)
    override fun run(): Topline? {
        return toplineRepository.loadTopline()
    }
}
