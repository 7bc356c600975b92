/*
 * Holds the test-section and special-event repositories together in one object.
 */
package specialevent

import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl

class SpecialEventPair(
    val testSectionRepository: TestSectionRepositoryImpl,
    val specialEventRepository: SpecialEventRepository,
)
