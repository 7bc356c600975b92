package org.galtalin.feature.office.test_section.impl.data

/** The developer settings of the test section. */
class TestSectionDataSource {
    var webViewDebug: Boolean = false

    fun webViewDebugParam(): Boolean = webViewDebug
}
