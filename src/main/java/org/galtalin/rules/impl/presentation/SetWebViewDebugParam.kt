/*
 * Reads the WebView debug parameter from the test-section data source and posts it as a
 * WebViewDebugParamSet event.
 */
package org.galtalin.rules.impl.presentation

import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl

internal suspend fun RulesWebViewModel.setWebViewDebugParam() {
    // The cast throws ClassCastException unless repository is a TestSectionRepositoryImpl.
    eventFlow.post(param = WebViewDebugParamSet((repository as TestSectionRepositoryImpl).dataSource.webViewDebugParam()))
}
