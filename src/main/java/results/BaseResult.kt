/*
 * BaseResult is another name for ApiResponse with the same two type parameters.
 */
package results

typealias BaseResult<T, E> = response.ApiResponse<T, E>
