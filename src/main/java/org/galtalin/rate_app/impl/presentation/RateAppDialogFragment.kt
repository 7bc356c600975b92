/*
 * Rate-the-app dialog shown in a ComposeView inside a fragment. The composable reads the view
 * model's state and draws the dialog only while isVisible is true. The dialog offers one button
 * per star count from 1 to 5, plus a "later" button. Every click is sent to the view model as a
 * RateAppAction. The view model's side effects come back to the composable, which either opens the
 * app's store page or shows a thanks toast.
 */
package org.galtalin.rate_app.impl.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import rateapp.RateAppAction
import rateapp.RateAppSideEffect
import resources.R

class RateAppDialogFragment : Fragment() {
    /**
     * The view model gets the app component's router.
     */
    val viewModel: RateAppDialogViewModel by viewModels {
        viewModelFactory { initializer { RateAppDialogViewModel(requireContext().appComponent.router) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { RateAppDialog(viewModel) } }
}

@Composable
private fun RateAppDialog(viewModel: RateAppDialogViewModel) {
    // Each new state causes the dialog to recompose.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Side effects are handled before the visibility check below, so they are still received after
    // the dialog is hidden.
    collectSideEffect(viewModel) { sideEffect ->
        when (sideEffect) {
            // The market URI is built from the app's own package name.
            RateAppSideEffect.OpenStore -> try {
                // When no installed app handles market links, the exception is caught and the
                // rating does nothing visible.
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")),
                )
            } catch (e: ActivityNotFoundException) {
            }
            // Ratings below the store threshold end with a short thanks toast.
            RateAppSideEffect.ShowThanks -> Toast.makeText(context, R.string.rate_app_thanks, Toast.LENGTH_SHORT).show()
        }
    }
    // With isVisible false, nothing is drawn.
    if (!state.isVisible) return
    val onAction = RateAppDialogOnAction(viewModel)
    // Tapping outside the dialog and tapping "later" both send Dismiss.
    AlertDialog(
        onDismissRequest = { onAction(RateAppAction.Dismiss) },
        title = { Text(stringResource(R.string.rate_app_title)) },
        text = {
            Row {
                (1..5).forEach { stars ->
                    TextButton(onClick = { onAction(RateAppAction.Rate(stars)) }, modifier = Modifier.testTag("rate_$stars")) {
                        Text("$stars★")
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onAction(RateAppAction.Dismiss) }, modifier = Modifier.testTag("rate_later")) {
                Text(stringResource(R.string.rate_app_later))
            }
        },
    )
}

/**
 * Navigation screen that creates a new rate-app dialog fragment on each call.
 */
object RateAppScreen : Screen {
    override fun createFragment() = RateAppDialogFragment()
}
