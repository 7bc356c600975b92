/*
 * Defines the rows of the balance management list. Outside that hierarchy, it also defines a
 * balance card model, a screen loading marker and the transactions state.
 */
package uimodel

import androidx.paging.PagingData
import kotlinx.coroutines.flow.StateFlow
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfig

/** One row of the balance management list. */
sealed interface BalanceManagementUiItem

/**
 * Each legal row shown passes a fixed id from 1 through 6, and only ConsentLegalUiModel carries
 * data, its checked flag.
 */
sealed class LegalUiModel(val id: Int) : BalanceManagementUiItem

data class ConsentLegalUiModel(val checked: Boolean) : LegalUiModel(1)

data object TermsLegalUiModel : LegalUiModel(2)

data object PrivacyLegalUiModel : LegalUiModel(3)

data object ApplicationForPayoutUiModel : LegalUiModel(4)

data object PaymentLegalUiModel : LegalUiModel(5)

data object GeneralLegalUiModel : LegalUiModel(6)

data object HeaderUiItem : BalanceManagementUiItem

data class TitleUiItem(val title: String) : BalanceManagementUiItem

/**
 * A balance row carries the account and currency ids, type, amount, currency symbol, names and an
 * icon resource.
 */
data class BalanceUiItem(
    val id: Long,
    val currencyId: Long,
    val typeId: Int,
    val money: Double,
    val currencySymbol: String,
    val typeName: String,
    val name: String,
    val iconRes: Int,
) : BalanceManagementUiItem

data object LoadingUiItem : BalanceManagementUiItem

data object EmptyUiItem : BalanceManagementUiItem

data object ErrorUiItem : BalanceManagementUiItem

data class BalanceCardUiModel(val idText: String, val title: String, val money: Double, val currencySymbol: String, val expanded: Boolean)

data object ScreenLoading

/**
 * Keeps one PagingData value and also a StateFlow whose value may be null, plus two LottieConfig
 * empty views.
 */
class TransactionsUiState(
    val isCompact: Boolean,
    val pagingData: PagingData<Any>,
    val emptyView: LottieConfig,
    val composeEmptyView: LottieConfig,
    val pagingDataState: StateFlow<PagingData<Any>?>,
)
