/*
 * Downloads a coupon image, built with the device language and clock format, and streams it into
 * coupon_<couponId>.png under the given directory, returning that file.
 */
package org.galtalin.bethistory.share_coupon.data

import android.text.format.DateFormat
import files.FileStreams
import locale.LocaleProvider
import java.io.File

internal suspend fun ShareCouponRepositoryImpl.loadImageCoupon(coefTypeId: Int, couponId: String, dir: File): File {
    val language = LocaleProvider.language()
    // True when the device clock is not set to 24-hour time.
    val is12Format = !DateFormat.is24HourFormat(contextProvider.context)

    val requestBody =
        PdfCouponRequest(
            coefViewType = coefTypeId,
            couponNumber = couponId,
            language = language,
            is12Format = is12Format
        )

    val id = idProvider.id()
    val body = serviceProvider.service().loadImage(id, requestBody).byteStream()

    // The file name depends only on the coupon id, so the same id always maps to the same file in
    // dir.
    val destinationFile = getDestinationCoupon(dir, couponId)

    FileStreams.copyToFile(destinationFile, body)

    return destinationFile
}
