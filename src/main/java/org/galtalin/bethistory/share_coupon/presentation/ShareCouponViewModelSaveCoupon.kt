/*
 * Builds a save request for the coupon file, with a time-stamped file name and a channel id
 * derived from the stored base id, then logs it and publishes it through saveCouponState.
 */
package org.galtalin.bethistory.share_coupon.presentation

import java.text.SimpleDateFormat
import java.util.Locale
import org.galtalin.ui_core.utils.ChannelIdUtils
import events.CouponSaveRequestEvent

internal suspend fun ShareCouponViewModel.saveCoupon() {
    val couponFile = getShareCouponFileUseCase.shareCouponRepository
        .getCouponFile(couponDirectory, couponKey)
    val repository = getShareCouponUseCase.shareCouponRepository
    val baseChannelId = repository.privatePreferences.getString("BaseChannelId", "")
    val rootDirectoryCoupon = ChannelIdUtils.getChannelId(baseChannelId, "betwinner_cm_id_channel_base")
    val absolutePath = couponFile.absolutePath
    // Keeps the text after the last slash, or the whole path if there is none.
    val couponName = absolutePath.substringAfterLast("/", absolutePath)
    val format = SimpleDateFormat("HHmmssS", Locale.getDefault())
    // At 12:05:30.700 this gives 120530700, so coupon.png becomes coupon_120530700.png; a name
    // without a dot gets the stamp added at its end.
    val timeWithoutLetters = format.format(System.currentTimeMillis())
    // Inserts the time stamp in front of the file extension
    val formatCoupon = StringBuilder(couponName)
        .insert(couponName.substringBeforeLast(".").length, "_$timeWithoutLetters")
        .toString()

    val saveData = SaveCouponData(
        formatCoupon,
        rootDirectoryCoupon,
        couponFile
    )
    couponLogger.log()
    saveCouponState.value = CouponSaveRequestEvent(saveData)
}
