/*
 * Stores each new paging snapshot in the view model and builds the first screen state from it,
 * with error-styled empty views for both the lottie and the compose screens.
 */
package org.galtalin.feature.balance_management.impl.presentation

import androidx.paging.PagingData
import org.galtalin.balance.model.BalanceModel
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet
import resources.Transitions_savedStrings

internal suspend fun BalanceManagementViewModel.handleLoadStates(pagingData: PagingData<BalanceModel>) {
    // Assigned before the state is built, so the flow handed to the state already carries this
    // data.
    pagingDataFlow.value = pagingData

    val isListEmpty = isListEmpty()
    val lottieEmptyConfig =
        lottieConfig.create(
            lottieSet = LottieSet.ERROR,
            title = Transitions_savedStrings.data_retrieval_error,
            description = Transitions_savedStrings.try_again_text
        )
    val composeEmptyModel = composeConfig.create(
        lottieSet = LottieSet.ERROR,
        title = Transitions_savedStrings.data_retrieval_error,
        description = Transitions_savedStrings.try_again_text,
        transferBySiteText = Transitions_savedStrings.update_again_after
    )

    // Only the first call installs a state. Later calls leave it unchanged and reach the screen
    // only through pagingDataFlow, which the state holds.
    screenStateFlow.compareAndSet(
        null,
        PagingScreenState(
            isEmptyList = isListEmpty,
            pagingData = pagingData,
            emptyModel = lottieEmptyConfig,
            composeEmptyModel = composeEmptyModel,
            paginationData = pagingDataFlow
        )
    )
}
