package org.galtalin.aggregator.api.model

enum class CategoryPartType { PART_TYPE_1, PART_TYPE_2 }
