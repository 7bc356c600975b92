package org.galtalin.aggregator.api.model

/** The site's sections whose banners the backend keeps apart. */
enum class PartitionType(val id: Long) { AGGREGATOR(1) }
