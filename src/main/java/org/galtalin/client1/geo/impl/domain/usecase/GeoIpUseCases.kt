/*
 * Bundles the test section repository and the geo IP repository into one dependency for
 * GeoIpUpdateExecutorImpl.
 */
package org.galtalin.client1.geo.impl.domain.usecase

import org.galtalin.client1.geo.impl.data.repository.GeoIpRepository
import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl

class GeoIpUseCases(val testSectionRepository: TestSectionRepositoryImpl, val geoIpRepository: GeoIpRepository)
