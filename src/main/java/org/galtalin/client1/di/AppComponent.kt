package org.galtalin.client1.di

import android.app.Application
import navigation.Router
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider

/** The app's object graph: the shared singletons that the screens take their dependencies from. */
class AppComponent(val application: Application) {
    val router by lazy { Router() }
    val internetConnectionProvider by lazy { InternetConnectionProvider(application) }
}
