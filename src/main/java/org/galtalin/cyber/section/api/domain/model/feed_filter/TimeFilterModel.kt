/*
 * Holds a feed time filter, which is TimeFilter.NOT unless another is given.
 */
package org.galtalin.cyber.section.api.domain.model.feed_filter

import org.galtalin.feed.domain.models.TimeFilter

data class TimeFilterModel(val timeFilter: TimeFilter = TimeFilter.NOT)
