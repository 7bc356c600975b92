package org.galtalin.client1.features.main

import androidx.lifecycle.ViewModel
import navigation.Router
import org.galtalin.app_start.impl.presentation.AppStartScreen

class MainViewModel(
    private val router: Router,
) : ViewModel() {
    fun onFirstStart() {
        router.newRootScreen(AppStartScreen)
    }
}
