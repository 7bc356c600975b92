package entrypoint

/** The screen that shows a game card. */
enum class EntryPointType { POPULAR, TOP, FEED, SEARCH }

/** Where a coupon event was added from. */
enum class CouponEntryFeature { POPULAR, TOP, LINE_LIVE, SEARCH }

fun EntryPointType.toCouponEntryFeature(): CouponEntryFeature = when (this) {
    EntryPointType.POPULAR -> CouponEntryFeature.POPULAR
    EntryPointType.TOP -> CouponEntryFeature.TOP
    EntryPointType.FEED -> CouponEntryFeature.LINE_LIVE
    EntryPointType.SEARCH -> CouponEntryFeature.SEARCH
}
