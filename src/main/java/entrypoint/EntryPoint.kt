package entrypoint

enum class EntryPointType { POPULAR, TOP, FEED, SEARCH }

enum class CouponEntryFeature { POPULAR, TOP, FEED, SEARCH }

fun EntryPointType.toCouponEntryFeature(): CouponEntryFeature = CouponEntryFeature.valueOf(name)
