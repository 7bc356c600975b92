/*
 * A navigation screen whose fragment builds a vertical RecyclerView in code. When the view is
 * created, the fragment fills the list's adapter with referrals read from the repository.
 */
package referralnetwork

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.referral.api.presentation.ReferralNetworkParams
import org.galtalin.referral.impl.data.ReferralRepositoryImpl
import org.galtalin.referral.impl.presentation.delegate.ReferralProgramAdapter
import referralmodel.ReferralUiModel
import resources.R

/** The user's referral network: the users they invited. */
data class ReferralNetworkScreen(val params: ReferralNetworkParams) : Screen {
    /**
     * Putting the referral id in the key gives each network its own screen key.
     */
    override val screenKey: String get() = "referral_network_${params.info.referralId}"

    override fun createFragment() = ReferralNetworkFragment()
}

class ReferralNetworkFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The app component supplies the backend and the token source that the repository uses.
        val component = requireContext().appComponent
        val adapter = ReferralProgramAdapter(short = false)
        // The token source is passed as a lambda, so the repository reads the token only when it
        // calls the lambda; each referral becomes a ReferralUiModel.
        adapter.items = ReferralRepositoryImpl(component.referralBackend) { component.tokenDataSource.getToken() }.referrals().map(::ReferralUiModel)
        return RecyclerView(requireContext()).apply {
            // A view id lets the RecyclerView save and restore its scroll state across recreation.
            id = R.id.referral_network_list
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }
}
