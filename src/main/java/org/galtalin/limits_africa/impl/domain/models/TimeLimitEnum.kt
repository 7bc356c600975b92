/*
 * Time limit types, each carrying a numeric id; only SELF_EXCLUSION is defined.
 */
package org.galtalin.limits_africa.impl.domain.models

enum class TimeLimitEnum(val id: Int) { SELF_EXCLUSION(7) }
