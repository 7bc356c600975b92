/*
 * Builds the coupon screen in code. A ComposeView lists the view model's items with their
 * coefficients. It is followed by a type button, number fields for the sum and auto-bet
 * coefficient, three action buttons and a message label. collect hands couponType and message
 * values to blocks that update the button text and the label. The ViewModel comes from the app
 * component's betting module through a factory.
 */
package org.galtalin.coupon.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.AnimatedCoefficient
import org.galtalin.betting.core.presentation.button
import org.galtalin.betting.core.presentation.collect
import org.galtalin.betting.core.presentation.column
import org.galtalin.betting.core.presentation.label
import org.galtalin.betting.core.presentation.number
import org.galtalin.betting.core.presentation.numberField
import org.galtalin.betting.core.zip.domain.model.CouponTypeModel
import org.galtalin.client1.appComponent
import resources.R

object CouponScreen : Screen {
    override fun createFragment() = CouponFragment()
}

/** The coupon: its bets with their coefficients, the coupon type, the sum, and make bet, auto bet and advance. */
class CouponFragment : Fragment() {
    /**
     * Created through the factory the first time it is used, then kept by the fragment's
     * ViewModelStore across configuration changes.
     */
    val viewModel: CouponViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.bettingModule.couponViewModel() } } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val coefView = context.appComponent.bettingModule.coefViewTypeRepository
        val items = ComposeView(context).apply {
            setContent {
                // Each new list from items recomposes the column; an empty list shows the
                // empty-coupon text.
                val items by viewModel.items.collectAsState()
                Column {
                    if (items.isEmpty()) Text(context.getString(R.string.coupon_empty))
                    items.forEach { item ->
                        val format = coefView.getCoefViewType()::format
                        Row {
                            Text("${item.entry.game.title}: ${item.entry.bet.name} ")
                            // Both the new and the old coefficient use the same format, together
                            // with the latest change state and the one before it.
                            AnimatedCoefficient(format(item.entry.bet.coef), format(item.oldCoef), item.state, item.prevState)
                        }
                    }
                }
            }
        }
        val type = context.button(R.id.coupon_type, R.string.single, viewModel::onTypeClick)
        val sum = context.numberField(R.id.coupon_sum, R.string.coupon_sum)
        val autoCoef = context.numberField(R.id.coupon_auto_coef, R.string.coupon_auto_coef)
        val message = context.label(R.id.coupon_message)
        // SINGLE shows the single label; any other type shows express.
        collect(viewModel.couponType) { type.setText(if (it == CouponTypeModel.SINGLE) R.string.single else R.string.express) }
        // A null message clears the label; otherwise the text id is formatted with its argument.
        collect(viewModel.message) { message.text = it?.let { getString(it.textId, it.arg) }.orEmpty() }
        return context.column(
            items, type, sum, autoCoef,
            context.button(R.id.coupon_make_bet, R.string.coupon_make_bet) { viewModel.onMakeBetClick(sum.number) },
            context.button(R.id.coupon_auto_bet, R.string.coupon_auto_bet) { viewModel.onAutoBetClick(sum.number, autoCoef.number) },
            context.button(R.id.coupon_advance, R.string.coupon_advance_request, viewModel::onAdvanceClick),
            message,
        )
    }
}
