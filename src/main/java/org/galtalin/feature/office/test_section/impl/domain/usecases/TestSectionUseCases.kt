/*
 * Two holders of the test-section repository, each handed to the test-section view model.
 */
package org.galtalin.feature.office.test_section.impl.domain.usecases

import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl

class ForceUpdateUseCase(val repository: TestSectionRepositoryImpl)

class TestSectionUseCases(val repository: TestSectionRepositoryImpl)
