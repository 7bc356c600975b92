/*
 * Entry point kinds, and the coupon features they map to by name.
 */
package entrypoint

enum class EntryPointType { POPULAR, TOP, FEED, SEARCH }

enum class CouponEntryFeature { POPULAR, TOP, FEED, SEARCH, CYBER, DEFAULT }

/**
 * valueOf needs every EntryPointType name in CouponEntryFeature; renaming one throws
 * IllegalArgumentException.
 */
fun EntryPointType.toCouponEntryFeature(): CouponEntryFeature = CouponEntryFeature.valueOf(name)
