// Stand-in for the payment provider's deposit and withdrawal pages: a plain screen that names the
// operation and the account it was opened for.
package stubs.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import navigation.Screen

data class PaymentScreen(val isDeposit: Boolean, val balanceId: Long) : Screen {
    override fun createFragment(): Fragment =
        PaymentFragment().apply { arguments = bundleOf("deposit" to isDeposit, "balanceId" to balanceId) }
}

class PaymentFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            val operation = if (requireArguments().getBoolean("deposit")) "Deposit" else "Withdraw"
            text = "$operation: account ${requireArguments().getLong("balanceId")}"
        }
}
