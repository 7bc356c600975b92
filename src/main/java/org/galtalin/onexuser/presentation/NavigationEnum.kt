/*
 * Navigation targets; SECURITY_SETTINGS is the only constant.
 */
package org.galtalin.onexuser.presentation

enum class NavigationEnum {
    SECURITY_SETTINGS,
}
