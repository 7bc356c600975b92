/*
 * Data side of coupon sharing. ShareCouponService declares two remote calls that return a coupon
 * as a PDF or an image body, and the repository holds providers for the context, an id and that
 * service. ShareCouponDataSource forwards to the repository's coupon functions and swaps the
 * arguments so the coefficient type comes first. The use case pairs it with the coefficient type
 * source.
 */
package org.galtalin.bethistory.share_coupon.data

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import okhttp3.ResponseBody
import org.galtalin.coef_type.impl.data.CoefTypeDataSource

data class PdfCouponRequest(val coefViewType: Int, val couponNumber: String, val language: String, val is12Format: Boolean)

interface ShareCouponService {
    suspend fun generatePdf(id: String, request: PdfCouponRequest): ResponseBody
    suspend fun loadImage(id: String, request: PdfCouponRequest): ResponseBody
}

class ShareCouponRepositoryImpl(val contextProvider: ContextProvider, val idProvider: IdProvider, val serviceProvider: ServiceProvider) {
    class ContextProvider(val context: Context)

    fun interface IdProvider {
        fun id(): String
    }

    fun interface ServiceProvider {
        fun service(): ShareCouponService
    }
}

class ShareCouponDataSource(private val repository: ShareCouponRepositoryImpl, val privatePreferences: SharedPreferences) {
    suspend fun loadCouponImage(couponKey: String, coefTypeId: Int, dir: File) = repository.loadImageCoupon(coefTypeId, couponKey, dir)
    fun getCouponFile(dir: File, couponKey: String) = repository.getDestinationCoupon(dir, couponKey)
    suspend fun generatePdf(couponKey: String, coefTypeId: Int) = repository.generatePdfCoupon(coefTypeId, couponKey)
}

class ShareCouponUseCase(val coefTypeRepository: CoefTypeDataSource, val shareCouponRepository: ShareCouponDataSource)
