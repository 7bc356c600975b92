package org.galtalin.feature.office.test_section.impl.data

import prefs.PreferenceStore

class TestSectionRepositoryImpl(val dataSource: DataSource) {
    class DataSource(val preferenceStore: PreferenceStore)
}
