package org.galtalin.client1.di

import android.app.Application
import appsettings.TokenProvider
import currentdomain.GetCurrentDomainScenario
import kotlinx.coroutines.flow.MutableStateFlow
import navigation.Router
import org.galtalin.app_update.impl.presentation.whats_new.Href
import org.galtalin.app_update.impl.presentation.whats_new.Rule
import org.galtalin.app_update.impl.presentation.whats_new.RulesInteractor
import org.galtalin.consultantchat.data.repositories.ChatRepositoryImpl
import org.galtalin.consultantchat.domain.scenarious.ConsultantChatScenario
import org.galtalin.feature.office.test_section.impl.data.TestSectionDataSource
import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl
import org.galtalin.messages.data.repositories.MessagesRemoteDataSource
import org.galtalin.messages.data.repositories.MessagesRepositoryImpl
import org.galtalin.messages.data.repositories.UnreadMessagesCounter
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCaseImpl
import org.galtalin.rules.impl.data.RulesRepositoryImpl
import org.galtalin.rules.impl.domain.scenarios.GetRulesScenarioImpl
import org.galtalin.rules.impl.presentation.RulesNavigatorImpl
import org.galtalin.share_app.impl.data.repositories.ShareAppRepositoryImpl
import org.galtalin.share_app.impl.domain.ShareAppUseCase
import stubs.callback.CallbackBackendStub
import stubs.consultantchat.ConsultantChatBackendStub
import stubs.messages.MessagesBackendStub
import stubs.remoteconfig.RemoteConfigStub
import stubs.rules.RulesBackendStub
import stubs.share_app.ShareAppBackendStub
import stubs.user.UserSessionStub
import xf.ChatSessionSource

/** The app's object graph: the shared singletons that the screens take their dependencies from. */
class AppComponent(val application: Application) {
    val router by lazy { Router() }
    val projectId = 152
    val userSession by lazy { UserSessionStub() }
    val userTokenProvider by lazy { TokenProvider { userSession.token } }
    val connectionState by lazy { MutableStateFlow(true) }
    val remoteConfigStub by lazy { RemoteConfigStub() }
    val remoteConfigUseCase by lazy { GetRemoteConfigUseCaseImpl { remoteConfigStub.config } }
    val messagesBackend by lazy { MessagesBackendStub(userSession) }
    val messagesRepository by lazy {
        MessagesRepositoryImpl(MessagesRemoteDataSource(messagesBackend), userTokenProvider, { userSession.language }, UnreadMessagesCounter())
    }
    val rulesBackend by lazy { RulesBackendStub() }
    val rulesRepository by lazy { RulesRepositoryImpl { rulesBackend } }
    val rulesNavigator by lazy { RulesNavigatorImpl() }
    val getRulesScenario by lazy { GetRulesScenarioImpl { rulesBackend.currency(it) } }
    val testSectionRepository by lazy { TestSectionRepositoryImpl(TestSectionDataSource()) }
    val shareAppBackend by lazy { ShareAppBackendStub(userSession) }
    val shareAppUseCase by lazy { ShareAppUseCase(ShareAppRepositoryImpl({ shareAppBackend }, userTokenProvider)) }
    val currentDomainScenario by lazy { GetCurrentDomainScenario { shareAppBackend.domain } }
    val whatsNewRulesInteractor by lazy {
        RulesInteractor { id ->
            rulesRepository.getRules(userSession.language, id).extractValue()
                .map { Rule(it.header.orEmpty(), it.rulePoint.orEmpty(), Href(link = it.url.orEmpty(), deeplink = "")) }
        }
    }
    val callbackThemesRepository by lazy { CallbackBackendStub() }
    val consultantChatBackend by lazy { ConsultantChatBackendStub() }
    val consultantChatScenario by lazy {
        ConsultantChatScenario({ userSession.token.isNotEmpty() }, ChatRepositoryImpl(consultantChatBackend), ChatSessionSource("session-1"))
    }
}
