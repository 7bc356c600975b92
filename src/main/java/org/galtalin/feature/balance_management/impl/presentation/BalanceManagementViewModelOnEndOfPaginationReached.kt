/*
 * Builds a paging stream over the balance screen's current item list and pushes each page
 * generation into the view model's pagingData flow. UI items are mapped back to paging models and
 * service rows are dropped. Each PagingSource the Pager creates is stored in pagingDataCache, so
 * refresh handlers can invalidate it. The call keeps suspending while collection runs.
 */
package org.galtalin.feature.balance_management.impl.presentation

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import org.galtalin.feature.balance_management.impl.presentation.paging.BalanceManagementPagingKey
import org.galtalin.feature.balance_management.impl.presentation.paging.BalanceManagementPagingSource
import pagingmodel.ApplicationForPayoutItem
import pagingmodel.BalanceItem
import pagingmodel.ConsentLegalItem
import pagingmodel.EmptyItem
import pagingmodel.ErrorItem
import pagingmodel.GeneralLegalItem
import pagingmodel.HeaderItem
import pagingmodel.LoadingItem
import pagingmodel.PaymentLegalItem
import pagingmodel.PrivacyLegalItem
import pagingmodel.TermsLegalItem
import pagingmodel.TitleItem
import uimodel.ApplicationForPayoutUiModel
import uimodel.BalanceManagementUiItem
import uimodel.BalanceUiItem
import uimodel.ConsentLegalUiModel
import uimodel.EmptyUiItem
import uimodel.ErrorUiItem
import uimodel.GeneralLegalUiModel
import uimodel.HeaderUiItem
import uimodel.LegalUiModel
import uimodel.LoadingUiItem
import uimodel.PaymentLegalUiModel
import uimodel.PrivacyLegalUiModel
import uimodel.TermsLegalUiModel
import uimodel.TitleUiItem

/**
 * Every paging source this call creates is built from balanceManagementUiItemList. Each
 * LegalUiModel subtype maps to its own paging item, and ConsentLegalItem receives the negation of
 * checked. Loading, empty and error rows are filtered out after mapping, so a list holding only
 * those rows gives an empty source.
 */
internal suspend fun BalanceManagementViewModel.onEndOfPaginationReached(
    balanceManagementUiItemList: List<BalanceManagementUiItem>,
) {
    // coroutineScope ties cachedIn and the collection to this call, so the cache lives only while
    // the function is suspended here and is dropped when the caller is cancelled.
    coroutineScope {
        // Starts from the current balance when one is set; otherwise it uses the id that
        // balanceProvider loads. Both other key parts stay null.
        val initialKey = BalanceManagementPagingKey(
            currentBalance?.id ?: balanceProvider.loadBalance().id,
            null,
            null
        )
        // The initial load of 300 equals two pages of 150. With a prefetch distance of 100, the
        // next page is requested once the reader is within 100 items of the loaded end. The
        // factory runs again after each invalidation, so every invalidation builds a fresh source
        // from the same captured list and replaces pagingDataCache.
        val pager = Pager(
            config = PagingConfig(
                pageSize = 150,
                prefetchDistance = 100,
                enablePlaceholders = false,
                initialLoadSize = 300
            ),
            initialKey = initialKey,
            pagingSourceFactory = {
                BalanceManagementPagingSource(
                    scenario = scenario,
                    list = balanceManagementUiItemList
                        .map { item ->
                            when (item) {
                                is LegalUiModel -> when (item) {
                                    is ConsentLegalUiModel -> ConsentLegalItem(!item.checked)
                                    is TermsLegalUiModel -> TermsLegalItem
                                    is PrivacyLegalUiModel -> PrivacyLegalItem
                                    is ApplicationForPayoutUiModel -> ApplicationForPayoutItem
                                    is PaymentLegalUiModel -> PaymentLegalItem
                                    is GeneralLegalUiModel -> GeneralLegalItem
                                }
                                is HeaderUiItem -> HeaderItem
                                is TitleUiItem -> TitleItem(item.title)
                                is BalanceUiItem -> BalanceItem(
                                    item.id,
                                    item.currencyId,
                                    item.typeId,
                                    item.money,
                                    item.currencySymbol,
                                    item.typeName,
                                    item.name,
                                    item.iconRes
                                )
                                is LoadingUiItem -> LoadingItem
                                is EmptyUiItem -> EmptyItem
                                is ErrorUiItem -> ErrorItem
                            }
                        }
                        // Service items are not part of the paged list
                        .filter { it !is EmptyItem && it !is LoadingItem && it !is ErrorItem },
                    hasMorePages = hasMorePages,
                    firstKey = initialKey,
                ).also { pagingDataCache = it }
            }
        ).flow

        // Pages are mapped before caching, so every collector gets mapped data. collectLatest
        // cancels an unfinished emit when a newer PagingData arrives.
        pager.map { data -> mapPagingData(data) }.cachedIn(this).collectLatest { data ->
            pagingData.emit(data)
        }
    }
}
