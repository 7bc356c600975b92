/*
 * Screen for picking an award bet. SelectAwardScreen packs the gameId, champId and live flag into
 * fragment arguments, and the fragment rebuilds SelectAwardParams from them to get its view model.
 * The composed content shows the title, a load error, one button per award and a coupon outcome
 * taken from the view model's event. A click goes to onAwardClick, and for a game already in the
 * coupon the replace and add-anyway buttons call back into the view model.
 */
package org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import couponresult.AlreadyInCouponResult
import couponresult.GameInCouponResult
import navigation.Screen
import org.galtalin.client1.appComponent
import resources.R
import selectaward.CouponEventResult

class SelectAwardScreen(private val gameId: Long, private val champId: Long, private val live: Boolean) : Screen {
    /**
     * These keys must match the ones read back in the factory; the framework restores arguments
     * with the fragment after recreation.
     */
    override fun createFragment() = SelectAwardFragment().apply { arguments = bundleOf("gameId" to gameId, "champId" to champId, "live" to live) }
}

class SelectAwardFragment : Fragment() {
    val viewModel: SelectAwardViewModel by viewModels {
        viewModelFactory {
            initializer {
                // requireArguments throws if the fragment was created without arguments, and a
                // missing key reads as 0 or false.
                val args = requireArguments()
                requireContext().appComponent.cyberChampsModule.selectAwardViewModel(SelectAwardParams(args.getLong("gameId"), args.getLong("champId"), args.getBoolean("live")))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.stateHolder.b.collectAsState()
                val event by viewModel.event.collectAsState()
                Column(Modifier.padding(8.dp)) {
                    // The title stays empty until details arrive.
                    Text(state.details?.title.orEmpty(), Modifier.testTag("award_title"))
                    // The error text can show together with any details already loaded.
                    if (state.error != null) Text(stringResource(R.string.cyber_load_error), Modifier.testTag("award_error"))
                    state.details?.awards?.forEach { award ->
                        TextButton(onClick = { viewModel.onAwardClick(award) }, Modifier.testTag("award_${award.betId}")) { Text("${award.name} ${award.coef}") }
                    }
                    // Only a CouponEventResult is read, so null or any other event type shows
                    // nothing; an inner event other than the two named ones shows the added text.
                    when ((event as? CouponEventResult)?.event) {
                        null -> Unit
                        GameInCouponResult -> Row {
                            Text(stringResource(R.string.cyber_coupon_game_in), Modifier.testTag("award_result"))
                            TextButton(onClick = viewModel::onReplaceClick, Modifier.testTag("award_replace")) { Text(stringResource(R.string.cyber_coupon_replace)) }
                            TextButton(onClick = viewModel::onAddAnywayClick, Modifier.testTag("award_add")) { Text(stringResource(R.string.cyber_coupon_add)) }
                        }
                        AlreadyInCouponResult -> Text(stringResource(R.string.cyber_coupon_already), Modifier.testTag("award_result"))
                        else -> Text(stringResource(R.string.cyber_coupon_added), Modifier.testTag("award_result"))
                    }
                }
            }
        }
}
