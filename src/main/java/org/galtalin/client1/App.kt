package org.galtalin.client1

import android.app.Application
import android.content.Context
import org.galtalin.client1.di.AppComponent

class App : Application() {
    val component by lazy { AppComponent(this) }
}

val Context.appComponent: AppComponent get() = (applicationContext as App).component
