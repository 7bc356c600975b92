/*
 * Builds the path coupon_<couponId>.png inside the given directory.
 */
package org.galtalin.bethistory.share_coupon.data

import java.io.File

internal fun ShareCouponRepositoryImpl.getDestinationCoupon(dir: File, couponId: String): File {
    return File(dir, "coupon_$couponId.png")
}
