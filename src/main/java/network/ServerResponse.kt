/*
 * Turns a backend envelope into its value, or throws the error the server reported.
 */
package network

import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.errors.IErrorCode
import org.galtalin.onexcore.data.model.ServerException

/** The envelope of a backend answer: the value, or the error that the server reported. */
class ServerResponse<T>(
    private val value: T? = null,
    private val success: Boolean = value != null,
    private val error: String? = null,
    private val errorCode: Int = 0,
    private val httpCode: Int = 200,
) {
    fun extractValue(): T {
        if (!success) {
            // A code that no ErrorsCode entry carries maps to IErrorCode.DEFAULT.
            val code: IErrorCode = ErrorsCode.entries.firstOrNull { it.errorCode == errorCode } ?: IErrorCode.DEFAULT
            throw ServerException(error, code, httpCode)
        }
        // A success without a value throws BadDataResponseException.
        return value ?: throw BadDataResponseException()
    }

    /**
     * The cast is unchecked, so a wrong R fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> unwrap(): R = extractValue() as R
}
