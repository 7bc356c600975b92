/*
 * Hosts the app's fragments. On create it attaches the shared router to the fragment container,
 * opens the start flow only on a fresh launch, and shows an end-session dialog whenever the
 * session-expired flag turns true while the activity is resumed. onDestroy detaches the router so
 * it does not keep a destroyed activity's fragment manager.
 */
package org.galtalin.client1.features.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.galtalin.lock.impl.presentation.fragments.EndSessionDialog
import org.galtalin.client1.appComponent
import org.galtalin.uikit.compose.utils.DeviceType
import org.galtalin.uikit.compose.utils.collectDeviceType
import resources.R

class MainActivity : FragmentActivity(R.layout.activity_main) {
    private val router by lazy { appComponent.router }

    val viewModel: MainViewModel by viewModels { mainViewModelFactory(appComponent) }

    val deviceType = mutableStateOf(DeviceType.MOBILE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies device-type changes into the Compose state for as long as the activity's
        // lifecycle scope lives.
        lifecycleScope.launch { collectDeviceType(this@MainActivity, deviceType) }
        router.attach(supportFragmentManager, R.id.fragment_container)
        // A restored activity already has its fragments back, so only a first launch pushes the
        // start screen.
        if (savedInstanceState == null) viewModel.onFirstStart()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                appComponent.sessionExpired.filter { it }.collect {
                    // Resetting the flag before showing the dialog makes one expiry show one
                    // dialog; left true, the next RESUMED collection would see it again and show a
                    // second dialog.
                    appComponent.sessionExpired.value = false
                    EndSessionDialog.newInstance(fullLogout = false).show(supportFragmentManager, "end_session")
                }
            }
        }
    }

    override fun onDestroy() {
        router.detach()
        super.onDestroy()
    }
}
