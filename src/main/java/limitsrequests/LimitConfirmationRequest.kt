/*
 * Request that answers a limit confirmation for the group with id groupId.
 */
package limitsrequests

data class LimitConfirmationRequest(val groupId: Int, val confirm: Int)
