package org.galtalin.promotions.paymentconsultant.presentation

import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl

internal suspend fun PaymentConsultantViewModel.setWebViewDebugParam() {
    // Emits whether WebView debugging is enabled in the test section data source.
    events.emit(
        PaymentConsultantEvent.DebugParamEvent(
            (testSectionRepository as TestSectionRepositoryImpl).dataSource.webViewDebugParam()
        )
    )
}
