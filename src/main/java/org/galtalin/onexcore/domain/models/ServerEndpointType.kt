/*
 * Single-entry enum whose only value is MAIN.
 */
package org.galtalin.onexcore.domain.models

enum class ServerEndpointType {
    MAIN,
}
