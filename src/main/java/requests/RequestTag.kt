/*
 * Tags a request with an integer id.
 */
package requests

data class RequestTag(val id: Int)
