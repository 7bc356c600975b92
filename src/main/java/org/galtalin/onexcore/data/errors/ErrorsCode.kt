/*
 * Named error codes; Default, with code 0, backs IErrorCode.DEFAULT.
 */
package org.galtalin.onexcore.data.errors

enum class ErrorsCode(override val errorCode: Int) : IErrorCode {
    Default(0),
    TokenExpiredError(2),
    LineGameFinished(100),
}
