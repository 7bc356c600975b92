/*
 * Holds the state of the coupon share screen. On creation it starts loading the coupon image and
 * watches connection changes. Each button action goes through run, which clears the previous error
 * first and turns a thrown exception into errorState. Results are posted as events in the untyped
 * state flows that the fragment reads.
 */
package org.galtalin.bethistory.share_coupon.presentation

import androidx.lifecycle.*
import events.CouponShareRequestEvent
import java.io.File
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.bethistory.share_coupon.data.*

data class SaveCouponData(val name: String, val rootDirectory: String, val file: File)

fun interface CouponLogger {
    fun log()
}

fun interface ShareCouponErrorHandler {
    fun handleError(throwable: Throwable)
}

class ShareCouponViewModel(
    val couponKey: String,
    val couponDirectory: File,
    val getShareCouponUseCase: ShareCouponUseCase,
    val couponLogger: CouponLogger,
    connection: Flow<Boolean>,
) : ViewModel() {
    val getShareCouponFileUseCase get() = getShareCouponUseCase
    val imageCouponState = MutableStateFlow<Any?>(null)
    val saveCouponState = MutableStateFlow<Any?>(null)
    val shareCouponState = MutableStateFlow<Any?>(null)
    val errorState = MutableStateFlow<String?>(null)
    val errorHandler = ShareCouponErrorHandler { errorState.value = it.message ?: it.javaClass.simpleName }
    var oldConnectionState = true

    init {
        retry()
        viewModelScope.launch {
            try {
                // Failures of the connection flow go to handleConnectionError, not through run's
                // errorState.
                connection.collect(::handleConnectionChanged)
            } catch (e: Exception) {
                handleConnectionError(e)
            }
        }
    }

    private fun run(block: suspend () -> Unit) = viewModelScope.launch {
        try {
            errorState.value = null
            block()
        } catch (e: Exception) {
            errorHandler.handleError(e)
        }
    }

    fun retry() = run { loadImageCoupon() }
    fun onSave() = run { saveCoupon() }
    fun onShare() = run { shareCoupon() }

    fun onPdf() = run {
        val pdf = getShareCouponUseCase.shareCouponRepository
            .generatePdf(couponKey, getShareCouponUseCase.coefTypeRepository.getCoefType().id)
        // The PDF bytes are written to coupon_<key>.pdf in couponDirectory, replacing any earlier
        // file. Only then does the share event tell the fragment to open the chooser.
        shareCouponState.value = CouponShareRequestEvent(File(couponDirectory, "coupon_$couponKey.pdf").apply { writeBytes(pdf) })
    }
}
