/*
 * Two event feed kinds, LINE and LIVE, with no extra data.
 */
package org.galtalin.betting.core.zip.domain.model

enum class FeedKind { LINE, LIVE }
