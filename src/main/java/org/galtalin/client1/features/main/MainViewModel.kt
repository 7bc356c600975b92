package org.galtalin.client1.features.main

import androidx.lifecycle.ViewModel
import navigation.Router

class MainViewModel(
    private val router: Router,
) : ViewModel() {
    fun onFirstStart() {
        router.newRootScreen(MainScreen)
    }
}
