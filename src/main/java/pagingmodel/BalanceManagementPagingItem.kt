/*
 * Every row type of the balance management list, sealed so a when over them is exhaustive. The
 * rows are consent with its accepted flag, fixed legal rows, a header, titles, balances, and
 * loading, empty and error rows.
 */
package pagingmodel

/** One item of the paged balance management list, as the paging source loads it. */
sealed interface BalanceManagementPagingItem

data class ConsentLegalItem(val accepted: Boolean) : BalanceManagementPagingItem

data object TermsLegalItem : BalanceManagementPagingItem

data object PrivacyLegalItem : BalanceManagementPagingItem

data object ApplicationForPayoutItem : BalanceManagementPagingItem

data object PaymentLegalItem : BalanceManagementPagingItem

data object GeneralLegalItem : BalanceManagementPagingItem

data object HeaderItem : BalanceManagementPagingItem

data class TitleItem(val title: String) : BalanceManagementPagingItem

data class BalanceItem(
    val id: Long,
    val currencyId: Long,
    val typeId: Int,
    val money: Double,
    val currencySymbol: String,
    val typeName: String,
    val name: String,
    val iconRes: Int,
) : BalanceManagementPagingItem

data object LoadingItem : BalanceManagementPagingItem

data object EmptyItem : BalanceManagementPagingItem

data object ErrorItem : BalanceManagementPagingItem
