package org.galtalin.client1.di

import android.app.Application
import appsettings.AppSettingsProvider
import navigation.Router
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import network.ServiceHolder
import network.StubServiceGenerator
import onexuserstub.ProfileBackendStub
import onexuserstub.SessionBackendStub
import org.galtalin.onexuser.data.profile.ProfileRepositoryImpl
import org.galtalin.onexuser.data.profile.ProfileStorage
import org.galtalin.onexuser.data.repositories.TokenRepositoryImpl
import org.galtalin.onexuser.data.token.TokenDataSource
import org.galtalin.onexuser.data.token.TokenService
import org.galtalin.onexuser.domain.profile.ProfileInteractor
import org.galtalin.onexuser.domain.usecases.GetProfileUseCase
import org.galtalin.onexuser.domain.usecases.token.GetTokenUseCaseImpl
import org.galtalin.onexuser.domain.usecases.token.TokenUseCase
import preferences.PreferencesManager

/** The app's object graph: the shared singletons that the screens take their dependencies from. */
class AppComponent(val application: Application) {
    val router by lazy { Router() }
    val internetConnectionProvider by lazy { InternetConnectionProvider(application) }
    val sessionBackend by lazy { SessionBackendStub() }
    val profileBackend by lazy { ProfileBackendStub(sessionBackend) }
    val serviceHolder by lazy { ServiceHolder(StubServiceGenerator(listOf(sessionBackend, profileBackend))) }
    val appSettingsProvider by lazy { AppSettingsProvider(application) }
    val preferencesManager by lazy { PreferencesManager(application) }
    val tokenDataSource by lazy { TokenDataSource() }
    val tokenRepository by lazy { TokenRepositoryImpl(tokenDataSource, serviceHolder.serviceGenerator.getService(TokenService::class)) }
    val getTokenUseCase by lazy { GetTokenUseCaseImpl(tokenRepository) }
    val tokenUseCase by lazy { TokenUseCase(tokenRepository) }
    val profileStorage by lazy { ProfileStorage() }
    val profileRepository by lazy {
        ProfileRepositoryImpl(serviceHolder, appSettingsProvider, getTokenUseCase, profileStorage, preferencesManager)
    }
    val profileInteractor by lazy { ProfileInteractor(profileRepository) }
    val getProfileUseCase by lazy { GetProfileUseCase(profileRepository) }
}
