package org.galtalin.feature.balance_management.impl.presentation

import androidx.paging.PagingData
import kotlinx.coroutines.flow.StateFlow
import org.galtalin.balance.model.BalanceModel
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfig
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet

class OpenPaymentSupport

data class AccountChangeWarningEvent(val message: String, val balance: BalanceModel)

data class ErrorMessage(val message: String)

data class AccountNumberUiState(val accountNumber: String)

class PagingScreenState(
    val isEmptyList: Boolean,
    val pagingData: PagingData<BalanceModel>,
    val emptyModel: LottieConfig,
    val composeEmptyModel: LottieConfig,
    val paginationData: StateFlow<PagingData<BalanceModel>?>,
)

data class PaginationRequest(val balanceId: Long, val offset: Int, val limit: Int)

sealed interface PaginationResult

data class PaginationSuccess(val balances: List<BalanceModel>) : PaginationResult

data object PaginationEmpty : PaginationResult

data class PaginationError(val error: Throwable) : PaginationResult

/** The accounts loaded so far and whether the last page was reached. */
class PagingState(var items: List<BalanceModel> = emptyList(), var isEndReached: Boolean = false)

class PagingRepository {
    val repository get() = this
    val pagingState = PagingState()
}

/** What the balance screen is opened with: its card style, the SMS code of a confirmation and a pending navigation path. */
class BalanceManagementParams(val uiConfig: UiConfig, val inSmsCode: String = "", val navigatePath: String = "") {
    class UiConfig(val style: String)
}

/** The empty and error views of the lists: an animation with its texts. */
class EmptyViewFactory(private val context: android.content.Context) {
    fun create(lottieSet: LottieSet, titleRes: Int, buttonRes: Int, timerRes: Int = 0) =
        LottieConfig(lottieSet, listOf(titleRes, buttonRes, timerRes).filter { it != 0 }.joinToString(" ") { context.getString(it) })
}

/** The same views, named by their title, description and site text. */
class EmptyConfigFactory(private val factory: EmptyViewFactory) {
    fun create(lottieSet: LottieSet, title: Int, description: Int, transferBySiteText: Int = 0) =
        factory.create(lottieSet, title, description, transferBySiteText)
}

/** The fatman events of the deposit and withdraw buttons. */
class BalanceFatmanLogger(val logger: org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl) {
    class Button(val id: Long)

    val depositButton = Button(DEPOSIT_EVENT)
    val withdrawButton = Button(WITHDRAW_EVENT)

    fun logDeposit(screen: String, value: String) = logger.log(screen, DEPOSIT_EVENT, setOf(logitems.ScreenValueLogItem(value)))

    fun logWithdraw(screen: String, value: String) = logger.log(screen, WITHDRAW_EVENT, setOf(logitems.ScreenValueLogItem(value)))

    companion object {
        const val CLICK_EVENT = 3060L
        const val DEPOSIT_EVENT = 3061L
        const val WITHDRAW_EVENT = 3062L
    }
}

class EventQueue {
    val events = kotlinx.coroutines.flow.MutableSharedFlow<Any>(extraBufferCapacity = 8)

    fun offer(event: Any) = events.tryEmit(event)
}

fun interface BalanceNavigatorProvider {
    /** The screen of a navigation [path], or an ErrorResult when no screen has it. */
    fun navigate(path: String): Any
}

fun interface AccountChangeToggles {
    fun isAccountChangeWarningEnabled(): Boolean
}

class FeatureToggles(val toggles: AccountChangeToggles)

internal suspend fun navigation.PaymentNavigator.openPayment(router: navigation.Router, payIn: Boolean, balanceId: Long) =
    openPayment(router, payIn, balanceId)
