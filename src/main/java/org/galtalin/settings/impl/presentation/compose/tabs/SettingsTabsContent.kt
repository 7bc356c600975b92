/*
 * Draws the settings screen as a row of tab labels above a horizontal pager, mixing Compose layout
 * with classic views: every tab label and every settings row is an Android view hosted through
 * AndroidView. Page 0 lists the app rows and any other page the account rows, both rebuilt from
 * the state on each recomposition. A row's view kind is picked from its model class and id, its
 * text comes from the model, and its clicks go back to the caller. One shared Animatable rotates
 * only the balance row, driven by the token refresh flag.
 */
package org.galtalin.settings.impl.presentation.compose.tabs

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.launch
import org.galtalin.settings.impl.presentation.compose.widgets.*
import org.galtalin.settings.impl.presentation.frgments.tabs.SettingsTabsState
import settingscells.SettingsActionUiModel
import settingscells.SettingsSubtitleUiModel
import settingscells.SettingsTextUiModel
import settingsmodel.SettingsItemUiModel
import settingsmodel.SettingsUiModel

/**
 * Only the first tabsCount titles are shown, so with one tab the Account label is left out.
 */
private val tabTitles = listOf("General", "Account")

/** The settings tabs: the app's rows, then (signed in) the account's; each row a view of its item layout. */
@Composable
internal fun SettingsTabsContent(state: SettingsTabsState, domain: String, onClick: (SettingsUiModel) -> Unit) {
    // The page count is read through a lambda, so the pager follows tabsCount when it changes, for
    // example from 1 to 2.
    val pagerState = rememberPagerState { state.tabsCount }
    val scope = rememberCoroutineScope()
    // Remembered so the angle persists across recompositions instead of restarting from 0.
    val rotation = remember { Animatable(0f) }
    // Restarts whenever isTokenRefreshRunning changes, cancelling the previous run, and passes the
    // new flag, the animatable and 360f to rotateAccountField.
    LaunchedEffect(state.isTokenRefreshRunning) { rotateAccountField(state.isTokenRefreshRunning, rotation, 360f) }
    Column {
        // The factory builds the tabs through SettingsTabsInflater with an unattached FrameLayout
        // parent and hosts only its tabs view; the update block removes all labels before adding
        // them, so repeated updates never duplicate them.
        AndroidView({ SettingsTabsInflater(LayoutInflater.from(it), FrameLayout(it), false).tabs }) { tabs ->
            tabs.removeAllViews()
            // Each label's click scrolls the pager to that label's index inside the composition's
            // coroutine scope.
            tabTitles.take(state.tabsCount).forEachIndexed { page, title ->
                tabs.addView(TextView(tabs.context).apply { text = title; setOnClickListener { scope.launch { scrollSettingsPager(pagerState, page) } } })
            }
        }
        // beyondViewportPageCount 1 keeps one neighbouring page composed on each side, so with two
        // tabs both pages stay composed.
        HorizontalPager(pagerState, beyondViewportPageCount = 1) { page ->
            Column(Modifier.verticalScroll(rememberScrollState())) {
                (if (page == 0) generalRows(state, domain) else accountRows(state)).forEachIndexed { index, row ->
                    key(CompareKeyFunction(index, row)) {
                        // Only the row with id balance gets the rotating layer; rotation.value is
                        // read inside graphicsLayer, so the spin redraws the layer without
                        // recomposing the row.
                        val spin = if ((row as? SettingsItemUiModel)?.id == "balance") Modifier.graphicsLayer { rotationZ = rotation.value } else Modifier
                        // The view kind is chosen once in the factory; the update block sets text,
                        // click listener and, for a Switch, the two-factor values again each time
                        // it runs.
                        AndroidView({ rowView(row, LayoutInflater.from(it), FrameLayout(it)) }, spin) { view ->
                            view.text = row.text
                            view.setOnClickListener { onClick(row) }
                            // Only the toggle layout's root is a Switch; it shows twoFactorEnabled
                            // and puts twoFactorIcon on its left edge, where 0 means no drawable.
                            if (view is Switch) {
                                view.isChecked = state.twoFactorEnabled
                                view.setCompoundDrawablesWithIntrinsicBounds(state.twoFactorIcon, 0, 0, 0)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Rebuilt from the state on every call, with domain and cache size embedded in the titles, so a
 * cacheSize of 12.5 reads Clear cache: 12.5 MB.
 */
private fun generalRows(state: SettingsTabsState, domain: String) = listOf(
    SettingsItemUiModel("qr", "Scan QR code"),
    SettingsItemUiModel("share", "Share app"),
    SettingsItemUiModel("domain", "Domain: $domain"),
    SettingsItemUiModel("cache", "Clear cache: ${state.cacheSize} MB"),
    SettingsSubtitleUiModel("App version"),
)

/**
 * Fixed rows, then one row per account with id account_ followed by the account's id, then the
 * trailing rows; an empty accounts list simply leaves the middle out. The balance row shows
 * userBalance while balanceAmount is empty.
 */
private fun accountRows(state: SettingsTabsState) = listOf(
    SettingsTextUiModel("${state.userName}: ${state.userBalance} ${state.currencySymbol}"),
    SettingsItemUiModel("balance", "Balance: ${state.balanceAmount.ifEmpty { state.userBalance }} ${state.currencySymbol}"),
    SettingsItemUiModel("deposit", "Deposit"),
    SettingsItemUiModel("withdraw", "Withdraw"),
    SettingsItemUiModel("primary", "Primary account"),
) + state.accounts.map { SettingsItemUiModel("account_${it.id}", "${it.name}: ${it.money} ${it.currencySymbol}") } + listOf(
    SettingsItemUiModel("authenticator", "Authenticator"),
    SettingsTextUiModel("Security level: ${state.securityLevel}"),
    SettingsActionUiModel("Log out"),
)

/**
 * Each model class keeps its label in its own property; any other model maps to an empty string.
 */
private val SettingsUiModel.text get() = when (this) {
    is SettingsItemUiModel -> title
    is SettingsSubtitleUiModel -> title
    is SettingsActionUiModel -> title
    is SettingsTextUiModel -> text
    else -> ""
}

/**
 * Order matters: the authenticator and balance ids are checked before the generic item case, which
 * would otherwise take them. SettingsTextUiModel and any other model fall through to the subtitle
 * layout.
 */
private fun rowView(row: SettingsUiModel, inflater: LayoutInflater, parent: FrameLayout): TextView = when {
    row is SettingsItemUiModel && row.id == "authenticator" -> ToggleItemInflater(inflater, parent, false).root
    row is SettingsItemUiModel && row.id == "balance" -> WithStatusItemInflater(inflater, parent, false).root
    row is SettingsItemUiModel -> SimpleCellItemInflater(inflater, parent, false).root
    row is SettingsSubtitleUiModel -> AppVersionItemInflater(inflater, parent, false).root
    row is SettingsActionUiModel -> LogOutItemInflater(inflater, parent, false).root
    else -> WithSubtitleItemInflater(inflater, parent, false).root
}
