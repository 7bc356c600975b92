package org.galtalin.client1.features.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import org.galtalin.client1.appComponent
import resources.R

class MainActivity : FragmentActivity(R.layout.activity_main) {
    private val router by lazy { appComponent.router }

    val viewModel: MainViewModel by viewModels { mainViewModelFactory(appComponent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        router.attach(supportFragmentManager, R.id.fragment_container)
        if (savedInstanceState == null) viewModel.onFirstStart()
    }

    override fun onDestroy() {
        router.detach()
        super.onDestroy()
    }
}
