/*
 * The feeds screen's kinds; any but LINE loads live data.
 */
package org.galtalin.feed.domain.models

enum class LineLiveScreenType { LINE, LIVE, LIVE_STREAM }
