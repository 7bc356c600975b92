/*
 * Builds a ViewState whose authRequired stays false unless set first.
 */
package navigationoptions

data class ViewState(val authRequired: Boolean)

class ViewStateBuilder {
    var authRequired = false

    fun build() = ViewState(authRequired)
}
