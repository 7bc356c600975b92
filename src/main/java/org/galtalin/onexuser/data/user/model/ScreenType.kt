/*
 * Kinds of screen; UNKNOWN is the only constant.
 */
package org.galtalin.onexuser.data.user.model

enum class ScreenType {
    UNKNOWN,
}
