/*
 * Proxy settings screen built in code. A vertical layout holds a status label, an Apply button and
 * a Retry button. Apply starts a connection check through the view model, and Retry repeats it
 * from the failure warning. One collector renders every ProxySettingsState. It starts only once
 * the view's lifecycle owner exists, and each new state sets the label text, the Retry visibility
 * and whether Apply is enabled.
 */
package org.galtalin.proxy.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.proxy.data.ProxySettingsRemoteDataSource
import resources.R

object ProxySettingsScreen : Screen {
    override fun createFragment() = ProxySettingsFragment()
}

/** The proxy settings screen: Apply checks the connection; the failure warning offers Retry. */
class ProxySettingsFragment : Fragment() {
    /**
     * The view model gets a remote data source built from the app component's proxy check service
     * and check URL.
     */
    private val viewModel: ProxySettingsViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                ProxySettingsViewModel(ProxySettingsRemoteDataSource(component.proxyCheckService, component.proxyCheckUrl))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val status = TextView(context).apply { id = R.id.proxy_status }
        val apply = Button(context).apply {
            id = R.id.proxy_apply
            setText(R.string.proxy_apply)
            setOnClickListener { viewModel.onApplyClick() }
        }
        val retry = Button(context).apply {
            id = R.id.proxy_retry
            setText(R.string.proxy_retry)
            setOnClickListener { viewModel.onConnectionFailureWarningRetry() }
        }
        // The view's lifecycle owner is published through this LiveData once the view exists, and
        // the observer starts the state collector in that owner's scope.
        viewLifecycleOwnerLiveData.observe(this, object : Observer<LifecycleOwner?> {
            override fun onChanged(value: LifecycleOwner?) {
            // The LiveData holds null when there is no view, so null values are skipped.
            val owner = value ?: return
            // An object expression is used instead of a lambda so that this refers to the observer
            // itself. Removing it after the first owner means only one collector is started per
            // observer.
            viewLifecycleOwnerLiveData.removeObserver(this)
            owner.lifecycleScope.launch {
                viewModel.state.collect { state ->
                    status.setText(if (state.connected) R.string.proxy_connected else R.string.proxy_not_connected)
                    // Retry is shown only while the failure warning is on; otherwise it is GONE
                    // and takes no space.
                    retry.visibility = if (state.showConnectionFailureWarning) View.VISIBLE else View.GONE
                    // Apply is disabled while a check runs, so it cannot be tapped again until the
                    // result arrives.
                    apply.isEnabled = !state.checking
                }
            }
            }
        })
        // The children are stacked top to bottom in the order status, Apply, Retry.
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(status)
            addView(apply)
            addView(retry)
        }
    }
}
