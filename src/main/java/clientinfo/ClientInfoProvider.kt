/*
 * Single-method interface that returns client info as a string, so a lambda can implement it.
 */
package clientinfo

fun interface ClientInfoProvider {
    fun clientInfo(): String
}
