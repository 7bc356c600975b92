/*
 * The two styles an express card can take: simple or detailed.
 */
package org.galtalin.uikit_sport.express_card.models

enum class ExpressCardStyle { SIMPLE, DETAILED }
