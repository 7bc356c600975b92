/*
 * Exposes the client config held by the repository's data source. It also offers a buffered
 * channel of copy messages, which the test section screen reads one by one.
 */
package org.galtalin.feature.office.test_section.impl.presentation

import androidx.lifecycle.ViewModel
import clientconfig.ClientConfigRepositoryImpl
import kotlinx.coroutines.channels.Channel
import resourcesimpl.ResourceManagerImpl

data class CopiedMessage(val title: String, val message: String)

data class CountryState(val countryId: Int, val countryMessage: String)

class ClientConfigViewModel(internal val resourceManager: ResourceManagerImpl, repository: ClientConfigRepositoryImpl) : ViewModel() {
    val messageFlow = Channel<CopiedMessage>(Channel.BUFFERED)
    val clientConfig = repository.dataSource.clientConfig
}
