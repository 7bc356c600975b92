package feedmodels

import java.io.Serializable
import org.galtalin.feed.domain.models.TimeFilter

/** The chosen time filter of the feed. */
data class TestDomainEnabledToggled(val timeFilter: TimeFilter = TimeFilter.NOT) : Serializable
