/*
 * Supplies the socket result's error code to the error layer, using the default code when the
 * result has none.
 */
package org.galtalin.consultantchat.data.services.ws

import org.galtalin.onexcore.data.errors.IErrorCode

import q21.SocketResult

internal class PendingResponseDataErrorCode(
    private val result: SocketResult<Any>
) : IErrorCode {
    override val errorCode: Int
        get() = result.errorCode() ?: IErrorCode.DEFAULT.errorCode
}
