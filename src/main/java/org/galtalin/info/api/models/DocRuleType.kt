/*
 * Kinds of rules document, with FULL_DOC_RULES as the only constant.
 */
package org.galtalin.info.api.models

enum class DocRuleType {
    FULL_DOC_RULES,
}
