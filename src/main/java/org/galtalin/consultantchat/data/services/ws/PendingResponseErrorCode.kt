/*
 * Maps a socket result to an error code, substituting the default code when the result reports no
 * code.
 */
package org.galtalin.consultantchat.data.services.ws

import org.galtalin.onexcore.data.errors.IErrorCode

import q21.SocketResult

internal class PendingResponseErrorCode(
    private val result: SocketResult<Any>
) : IErrorCode {
    override val errorCode: Int
        get() = result.errorCode() ?: IErrorCode.DEFAULT.errorCode
}
