package clientconfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** An entry of the client config that the test section shows. */
sealed interface ClientConfigItem

sealed class CopyableConfigItem(val title: String) : ClientConfigItem

class AppsFlyerKeyItem : CopyableConfigItem("AppsFlyer key")

class ReferralLinkItem : CopyableConfigItem("Referral link")

class CertificateSerialNumberItem : CopyableConfigItem("Certificate serial number")

/** The client config while the test section's switch keeps it on. */
class ClientConfigDataSource(private val scope: CoroutineScope) {
    val isLoading = MutableStateFlow(false)
    val clientConfig = MutableStateFlow<Any?>(null)
    var loadJob: Job? = null

    fun load() {
        isLoading.value = true
        loadJob = scope.launch {
            clientConfig.value = listOf(AppsFlyerKeyItem(), ReferralLinkItem(), CertificateSerialNumberItem())
            isLoading.value = false
        }
    }
}

class ClientConfigRepositoryImpl(val dataSource: ClientConfigDataSource)
