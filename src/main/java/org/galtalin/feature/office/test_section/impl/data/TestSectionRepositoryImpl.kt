package org.galtalin.feature.office.test_section.impl.data

class TestSectionRepositoryImpl(val dataSource: TestSectionDataSource)
