/*
 * Single-entry enum; ACTION_DO_DEPOSIT is its only value.
 */
package org.galtalin.onexcore.data

enum class ReactionType {
    ACTION_DO_DEPOSIT,
}
