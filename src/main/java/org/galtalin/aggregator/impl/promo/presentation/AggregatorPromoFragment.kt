/*
 * The fragment gets its view model from the app component, shows a toast whenever the events flow
 * holds ShowTipsEvent, and draws the screen in Compose from three flows. state supplies the
 * status, banners, gifts and sign-in; content supplies the daily task and social links; events
 * supplies error messages. Banner shows and clicks, the gifts button and registration all call
 * back into the view model.
 */
package org.galtalin.aggregator.impl.promo.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ez.EmptySocial
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.uikit_aggregator.aggregatorSocialNetworks.SocialNetworksShimmerAdapter
import promostate.ShowErrorMessageEvent
import promostate.ShowTipsEvent
import resources.R

object AggregatorPromoScreen : Screen {
    override fun createFragment() = AggregatorPromoFragment()
}

/** The casino's promotions: banners, gifts, the daily task and the social links. */
class AggregatorPromoFragment : Fragment() {
    val viewModel: AggregatorPromoViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.aggregatorModule.promoViewModel() } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collected in lifecycleScope, so it lasts until the fragment is destroyed rather than its
        // view. events is a StateFlow, so each new collection first receives the current value,
        // and setting the same event again emits nothing.
        lifecycleScope.launch { viewModel.events.collect { if (it == ShowTipsEvent) Toast.makeText(requireContext(), R.string.casino_promo_tips, Toast.LENGTH_LONG).show() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                val content by viewModel.content.collectAsState()
                val event by viewModel.events.collectAsState()
                Column(Modifier.verticalScroll(rememberScrollState()).padding(8.dp)) {
                    // Missing parts render as empty strings, still joined by spaces.
                    Text("${state.error ?: ""} ${state.message ?: ""} ${(event as? ShowErrorMessageEvent)?.message ?: ""}", Modifier.testTag("promo_status"))
                    if (state.showConfetti) Text("Welcome!", Modifier.testTag("promo_confetti"))
                    state.banners.forEachIndexed { position, banner ->
                        LaunchedEffect(banner.bannerId) { viewModel.onBannerShown(banner) }
                        // position is the banner's index in the current list.
                        Button({ viewModel.onBannerClick(banner, position) }, Modifier.testTag("banner_${banner.bannerId}")) { Text(banner.title) }
                    }
                    // The gifts button text is the string form of giftsState.
                    Button(viewModel::onGiftBannerClick, Modifier.testTag("promo_gifts")) { Text("${state.giftsState}") }
                    Text("${content.dailyTask ?: ""}", Modifier.testTag("promo_daily_task"))
                    Text("${content.social}", Modifier.testTag("promo_social"))
                    // The shimmer list stands in while social is still the EmptySocial value.
                    if (content.social == EmptySocial) AndroidView(
                        { RecyclerView(it).apply { tag = "promo_social_shimmer"; layoutManager = LinearLayoutManager(it); adapter = SocialNetworksShimmerAdapter() } },
                        Modifier.height(160.dp),
                    )
                    // Shown only to signed-out users.
                    if (!state.isAuthorized) Button(viewModel::onRegisterClick, Modifier.testTag("promo_register")) { Text("Register") }
                }
            }
        }
}
