/*
 * Take-part screen for the referral program. The fragment builds its view model from app component
 * services, then shows a short referral list and a take-part button. The list is made from the
 * view model's level and rules rows, with the repository's referral names added between them. The
 * button is enabled only while the device is online and the rules are checked. Dialog parameters
 * from the view model become platform AlertDialogs, and the positive button reports back through
 * the dialog's action id.
 */
package org.galtalin.referral.impl.presentation.takepart

import alertdialog.AlertDialogParams
import analyticsutils.PromoAnalytics
import analyticsutils.PromoAnalyticsLogger
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import config.CommonConfigImpl
import depositfatman.DepositFatmanLoggerImpl
import kotlinx.coroutines.flow.combine
import navigation.Screen
import org.galtalin.betting.core.presentation.button
import org.galtalin.betting.core.presentation.collect
import org.galtalin.betting.core.presentation.column
import org.galtalin.client1.appComponent
import org.galtalin.client1.providers.NavigationProviderImpl
import org.galtalin.referral.impl.data.ReferralRepositoryImpl
import org.galtalin.referral.impl.data.ReferralUseCase
import org.galtalin.referral.impl.presentation.delegate.ReferralProgramAdapter
import org.galtalin.ui_core.resources.UiText
import referralfatman.ReferralFatmanLoggerImpl
import referralmodel.ReferralUiModel
import resources.R
import user.User
import user.UserInfoProvider
import user.UserRepositoryImpl

object ReferralTakePartScreen : Screen {
    override fun createFragment() = ReferralTakePartFragment()
}

class ReferralTakePartFragment : Fragment() {
    val viewModel: ReferralTakePartViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                // The token is read from the data source each time it is needed, not captured
                // once.
                val token = { component.tokenDataSource.getToken() }
                ReferralTakePartViewModel(
                    ReferralUseCase(ReferralRepositoryImpl(component.referralBackend, token)),
                    ReferralFatmanLoggerImpl(component.fatmanLogger),
                    DepositFatmanLoggerImpl(component.fatmanLogger),
                    PromoAnalytics(PromoAnalyticsLogger(component.analytics)),
                    NavigationProviderImpl({ component.router }, { CommonConfigImpl { mapOf("projectId" to component.clientSettings.clientId) } }),
                    UserInfoProvider(UserRepositoryImpl { User(component.sessionBackend.userIdOf(token()) ?: 0L) }),
                    component.internetConnectionProvider.observe(),
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // The rules row writes straight into rulesChecked, which rebuilds the view model's items.
        val adapter = ReferralProgramAdapter(short = true) { viewModel.rulesChecked.value = it }
        val list = RecyclerView(context).apply {
            id = R.id.referral_list
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // The screen name passed on is the simple class name, "ReferralTakePartFragment".
        val takePart = context.button(R.id.referral_take_part, R.string.referral_take_part) { viewModel.takePart(ReferralTakePartFragment::class.java.simpleName) }
        // items always ends with the rules row, so the referral names go between the levels and
        // that row. For example, [Level1, Level2, Rules] becomes [Level1, Level2, names…, Rules].
        // An empty list gives just the names. The names are read from the repository on every
        // emission.
        collect(viewModel.items) { items -> adapter.items = items.dropLast(1) + viewModel.referralUseCase.repository.referrals().map(::ReferralUiModel) + items.takeLast(1) }
        // The button is enabled only when both flows are true; connectionState starts true.
        collect(combine(viewModel.connectionState, viewModel.rulesChecked) { online, checked -> online && checked }) { takePart.isEnabled = it }
        collect(viewModel.dialogFlow) { show(it) }
        return context.column(list, takePart)
    }

    /**
     * Only resource-backed text is resolved. Any other UiText kind, or null, becomes null.
     */
    private fun text(text: UiText?) = (text as? UiText.ByRes)?.let { getString(it.res) }

    private fun show(params: AlertDialogParams) {
        AlertDialog.Builder(requireContext())
            .setTitle(text(params.title))
            .setMessage(text(params.message))
            .setPositiveButton(text(params.positiveButtonText)) { _, _ -> viewModel.onDialogPositive(params.actionId) }
            .apply { params.negativeButtonText?.let { setNegativeButton(text(it), null) } }
            .show()
    }
}
