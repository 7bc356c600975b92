/*
 * Emits a debug-parameter event with the WebView debug value from the test section.
 */
package org.galtalin.promotions.paymentconsultant.presentation


internal suspend fun PaymentConsultantViewModel.setWebViewDebugParam() {
    events.emit(
        PaymentConsultantEvent.DebugParamEvent(
            testSectionRepository.dataSource.webViewDebugParam()
        )
    )
}
