package org.galtalin.onexcore.data.model

import org.galtalin.onexcore.data.errors.IErrorCode

/**
 * An error answer of the server: [errorCode] is the application error, [httpCode] the HTTP status
 * of the answer (0 when it came with a successful status).
 */
open class ServerException(
    message: String? = null,
    val errorCode: IErrorCode = IErrorCode.DEFAULT,
    val httpCode: Int = 0,
) : RuntimeException(message) {

    val clientError: Boolean
        get() = httpCode in 400..499

    @get:JvmName("getIsRedirectCode")
    val isRedirectCode: Boolean
        get() = httpCode in 300..399

    fun isRedirectCode(): Boolean = isRedirectCode
}
