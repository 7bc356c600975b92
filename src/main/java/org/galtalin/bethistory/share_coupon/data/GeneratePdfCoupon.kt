/*
 * Requests a PDF of a coupon, built with the device language and its 12- or 24-hour clock setting,
 * from the coupon service and returns the raw bytes.
 */
package org.galtalin.bethistory.share_coupon.data

import android.text.format.DateFormat
import locale.LocaleProvider
import org.galtalin.onexcore.BadDataResponseException

internal suspend fun ShareCouponRepositoryImpl.generatePdfCoupon(coefTypeId: Int, couponId: String): ByteArray {
    val language = LocaleProvider.language()
    val is12Format = !DateFormat.is24HourFormat(contextProvider.context)
    val request = PdfCouponRequest(coefTypeId, couponId, language, is12Format)
    val id = idProvider.id()
    val service = serviceProvider.service()
    val responseBody = service.generatePdf(id, request)
    // A body that reports zero length counts as bad data, while an unknown length of -1 still
    // reaches bytes().
    if (responseBody.contentLength() == 0L) throw BadDataResponseException()
    return responseBody.bytes()
}
