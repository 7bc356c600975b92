/*
 * Hosts the settings tabs in a ComposeView and connects them to SettingsTabsViewModel. One-time
 * loads run in onCreate, while user data and accounts reload on every onResume. Side effects from
 * the view model become a share chooser, an alert dialog or a new domain value that the content
 * reads, and row clicks are dispatched by the row's id, or by its class when it has none.
 */
package org.galtalin.settings.impl.presentation.frgments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.logout.impl.presentation.LogoutScreen
import org.galtalin.settings.impl.presentation.compose.tabs.SettingsTabsContent
import org.galtalin.settings.impl.presentation.frgments.tabs.SettingsTabsViewModel
import org.galtalin.ui_core.utils.collectView
import settingscells.SettingsActionUiModel
import settingscells.SettingsSubtitleUiModel
import settingsmodel.SettingsItemUiModel
import settingsmodel.SettingsUiModel
import settingsui.ClientConfigItem
import settingsui.DomainChanged
import settingsui.ShareAppEvent

/**
 * Navigation entry that creates a new SettingsFragment each time it is opened.
 */
object SettingsScreen : Screen {
    override fun createFragment() = SettingsFragment()
}

class SettingsFragment : Fragment() {
    /**
     * The factory takes the view model from the app component's settings module, and viewModels
     * keeps that one instance across configuration changes.
     */
    val viewModel: SettingsTabsViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.settingsModule.viewModel() } } }
    /**
     * Compose state, so a DomainChanged side effect redraws the content with the new domain; it
     * starts as an empty string.
     */
    private val domain = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These loads run once per fragment creation, unlike the ones in onResume.
        viewModel.sendLanguage()
        viewModel.loadActualDomain()
        viewModel.loadCacheSize()
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, so returning from another screen refreshes user data and
        // accounts.
        viewModel.loadData()
        viewModel.loadAccounts()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Subscribes to side effects before the content is built; DomainChanged writes to domain,
        // which the content then shows.
        collectView(viewModel.sideEffects()) { action ->
            when (action) {
                is ShareAppEvent -> startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, action.text), null))
                is ClientConfigItem -> AlertDialog.Builder(requireContext()).setMessage(action.text).show()
                is DomainChanged -> domain.value = action.text
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState turns the view model's state flow into Compose state, so each new
                // state recomposes the tabs.
                val state by viewModel.state.collectAsState()
                SettingsTabsContent(state, domain.value, ::onRowClick)
            }
        }
    }

    private fun onRowClick(row: SettingsUiModel) {
        // Only SettingsItemUiModel rows carry an id, and every other row yields null. A null scan
        // result processes nothing, and the cache is cleared only while clearTapEnabled holds. Any
        // id that matches no named case is treated as an account row, so account_7 chooses the
        // account with id 7, and first throws NoSuchElementException when no account matches.
        when (val id = (row as? SettingsItemUiModel)?.id) {
            "qr" -> requireContext().appComponent.settingsModule.qrScanner.scan()?.let(viewModel::processSwitchQrValue)
            "share" -> viewModel.shareAppClicked()
            "domain" -> viewModel.loadActualDomain()
            "cache" -> if (viewModel.state.value.clearTapEnabled) viewModel.clearCache()
            "balance" -> viewModel.onUpdateBalanceClicked(true)
            "deposit", "withdraw" -> viewModel.onPaymentClicked(id == "deposit")
            "primary" -> viewModel.openPaymentWithPrimaryBalance()
            "authenticator" -> viewModel.onAuthenticatorClicked()
            // Rows without an id: the subtitle row opens the app info dialog, the action row
            // navigates to LogoutScreen, and any other class does nothing.
            null -> when (row) {
                is SettingsSubtitleUiModel -> viewModel.showAppInfoDialog()
                is SettingsActionUiModel -> requireContext().appComponent.router.navigateTo(LogoutScreen())
            }
            else -> viewModel.state.value.accounts.first { "account_${it.id}" == id }.let(viewModel::onBalanceChosen)
        }
    }
}
