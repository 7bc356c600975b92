/*
 * Lists category part types, each with its numeric backend id.
 */
package org.galtalin.aggregator.api.model

enum class CategoryPartType(val id: Long) { PART_TYPE_1(1), PART_TYPE_2(2) }
