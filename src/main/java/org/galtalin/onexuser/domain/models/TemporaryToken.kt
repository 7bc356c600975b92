/*
 * A token string and a guid string held together as one value.
 */
package org.galtalin.onexuser.domain.models

data class TemporaryToken(
    val token: String,
    val guid: String,
)
