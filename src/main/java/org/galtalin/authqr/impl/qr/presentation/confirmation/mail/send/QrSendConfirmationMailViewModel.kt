/*
 * Shows the address that a QR sign-in confirmation mail goes to, and sends that mail when the user
 * taps confirm. The screen object packs the QR token into the fragment's arguments under "token"
 * and "guid". The fragment's factory reads them back and builds the view model with the mail
 * service, a user-token supplier and the connection flow. The view model keeps the shown address
 * in a state flow and passes one-off outcomes through a buffered channel. The fragment writes the
 * state into a text view and turns each event into a toast, and it leaves the screen after a mail
 * request.
 */
package org.galtalin.authqr.impl.qr.presentation.confirmation.mail.send

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.onexuser.domain.models.TemporaryToken
import resources.R

/** The server's QR sign-in mail: the address that confirms [qr] and the mail sent to it. */
interface QrMailService {
    /**
     * Both calls take the user's token and the QR token; the view model asks the supplier for a
     * fresh user token each time.
     */
    suspend fun mailAddress(token: String, qr: TemporaryToken): String

    suspend fun sendConfirmationMail(token: String, qr: TemporaryToken)
}

/**
 * The fragment shows the no-connection toast for any event that is not a
 * QrSendConfirmationMailRequest, and this object is one such event.
 */
object QrSendConfirmationMailEvent

/**
 * Carries the address that the fragment puts into its mail-sent toast before it leaves the screen.
 */
data class QrSendConfirmationMailRequest(val email: String)

/**
 * email stays at its default until requestMailAddress stores the server's answer.
 */
data class QrSendConfirmationMailState(val isConnected: Boolean = false, val email: String = "")

class QrSendConfirmationMailViewModel(
    private val qr: TemporaryToken,
    private val service: QrMailService,
    private val token: () -> String,
    connection: Flow<Boolean>,
) : ViewModel() {
    val state = MutableStateFlow(QrSendConfirmationMailState())
    /**
     * A channel rather than a state flow, so one collector receives each event once, and events
     * sent while no view collects wait in the buffer.
     */
    val events = Channel<Any>(Channel.BUFFERED)

    init {
        // The catch handles errors from upstream, and after it the flow completes. After
        // onConnectionError runs, no further connection states arrive.
        connection.onEach { onConnectionStateChanged(it) }.catch { onConnectionError(it) }.launchIn(viewModelScope)
    }

    suspend fun requestMailAddress() {
        val email = service.mailAddress(token(), qr)
        // update copies the current state, so isConnected keeps whatever value the connection flow
        // last set.
        state.update { it.copy(email = email) }
    }

    suspend fun sendConfirmationMail() {
        service.sendConfirmationMail(token(), qr)
        // The request carries the address currently in state, which is the default one if
        // requestMailAddress has not run.
        sendRequest(QrSendConfirmationMailRequest(state.value.email))
    }

    fun onConfirmClick() {
        // Launched in viewModelScope, so the action keeps running when the fragment's view is
        // recreated.
        viewModelScope.launch { onClickConfirmAction() }
    }
}

class QrSendConfirmationMailFragment : Fragment() {
    val viewModel: QrSendConfirmationMailViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                // The !! assertions throw if either key is missing; QrSendConfirmationMailScreen
                // always puts both.
                val qr = TemporaryToken(requireArguments().getString("token")!!, requireArguments().getString("guid")!!)
                QrSendConfirmationMailViewModel(qr, component.qrAuthBackend, component.tokenDataSource::getToken, component.internetConnectionProvider.observe())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val email = TextView(requireContext())
        val confirm = Button(requireContext()).apply {
            setText(R.string.qr_confirm)
            setOnClickListener { viewModel.onConfirmClick() }
        }
        // Collected in the view's lifecycle scope, so it stops with the view and restarts with a
        // new one.
        viewModel.state.onEach { email.text = it.email }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.events.receiveAsFlow().onEach { event ->
            if (event is QrSendConfirmationMailRequest) {
                Toast.makeText(requireContext(), getString(R.string.qr_mail_sent, event.email), Toast.LENGTH_SHORT).show()
                // Leaves this screen once the mail has been reported as sent.
                requireContext().appComponent.router.exit()
            } else {
                Toast.makeText(requireContext(), R.string.qr_no_connection, Toast.LENGTH_SHORT).show()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(email)
            addView(confirm)
        }
    }
}

data class QrSendConfirmationMailScreen(val qr: TemporaryToken) : Screen {
    /**
     * The argument keys must match the ones the fragment's factory reads.
     */
    override fun createFragment() = QrSendConfirmationMailFragment().apply {
        arguments = Bundle().apply {
            putString("token", qr.token)
            putString("guid", qr.guid)
        }
    }
}
