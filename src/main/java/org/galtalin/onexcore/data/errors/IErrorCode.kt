/*
 * A numeric error code; DEFAULT is ErrorsCode.Default, whose code is 0.
 */
package org.galtalin.onexcore.data.errors

interface IErrorCode {
    val errorCode: Int

    companion object {
        val DEFAULT: IErrorCode = ErrorsCode.Default
    }
}
