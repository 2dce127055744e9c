/*
 * Models a lookup's outcome as a loading type, an error, or a result. The three result-bearing
 * states share ResultHolder, so callers can read result without matching each case.
 */
package vehicle

import fines.state.LoadType
import app.fines.model.ErrorType
import app.fines.model.Result

sealed class LookupResult {
    class TypeState(val type: LoadType) : LookupResult()
    class ErrorState(val errorType: ErrorType) : LookupResult()
    class ResultState(override val result: Result) : LookupResult(), ResultHolder
    class ErrorWithResult(
        private val errorType: ErrorType,
        override val result: Result
    ) : LookupResult(),
        ResultHolder

    class WrappedResultState(override val result: Result) : LookupResult(),
        ResultHolder

    interface ResultHolder {
        val result: Result
    }
}
