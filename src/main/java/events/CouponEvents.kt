/*
 * Coupon image events: a loaded image file, a save request carrying its data, and a share request.
 */
package events

import java.io.File
import org.galtalin.bethistory.share_coupon.presentation.SaveCouponData

data class CouponImageLoadedEvent(val file: File)

data class CouponSaveRequestEvent(val data: SaveCouponData)

data class CouponShareRequestEvent(val file: File)
