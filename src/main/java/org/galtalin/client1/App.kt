/*
 * Starts the app. The component is built lazily on first use, onCreate registers the session-time
 * callbacks and starts background video on the app scope, and appComponent reaches the component
 * from any context.
 */
package org.galtalin.client1

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import org.galtalin.client1.di.AppComponent
import org.galtalin.fatmananalytics.impl.logger.usersessiontime.data.UserSessionLifecycleCallbacks

class App : Application(), Configuration.Provider {
    val component by lazy { AppComponent(this) }

    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(UserSessionLifecycleCallbacks(component.userSessionTimeRepository, component.appScope))
        component.backgroundVideoModule.start(component.appScope)
    }
}

val Context.appComponent: AppComponent get() = (applicationContext as App).component
