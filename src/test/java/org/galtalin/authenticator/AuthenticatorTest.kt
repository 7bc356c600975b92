/*
 * Checks the authenticator section. With pending confirmations, a signed-in user sees timers
 * counting down, and an expired confirmation stops at zero. A user without the authenticator sees
 * onboarding whose images follow the theme and whose Continue leads to activation, or to restore
 * once it is enabled. Each test edits the backend maps, signs a backend user in, opens the section
 * from the menu and polls the fragment's view model and views.
 */
package org.galtalin.authenticator

import host.HostHolder
import items.ImageItem
import kotlinx.coroutines.runBlocking
import org.galtalin.authenticator.impl.ui.fragments.authenticator.AuthenticatorFragment
import org.galtalin.authenticator.impl.ui.fragments.authenticator.PendingConfirmation
import org.galtalin.authenticator.impl.ui.fragments.onboarding.AuthenticatorOnboardingScreen
import org.galtalin.authenticator.impl.ui.fragments.onboarding.OnboardingFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.onexcore.themes.Theme
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticatorTest {
    /**
     * A getter, so each use reads the component of the application at that moment.
     */
    private val component get() = app.component

    @Before
    fun setUp() = init()

    @Test
    fun pendingConfirmationsCountDownAndRefreshTheProfile() {
        signIn(1001L)
        // Renames the stored profile before the screen loads, so the last assertion shows that the
        // section's refresh reached the profile.
        component.profileBackend.profiles.computeIfPresent(1001L) { _, p -> p.copy(name = "Anne") }
        openFromMenu<AuthenticatorFragment>("Authenticator") { _, screen ->
            waitFor { screen.requireView().texts().any { it.text.matches(Regex("175064 01:[0-2]\\d")) } }
            val timers = screen.viewModel.timerUseCase.repository.dataSource.flow.value
            // Two timers, with colour types 0 and 1 in that order.
            assertEquals(listOf(0, 1), timers.map { it.gameColorType })
            // progress must equal progressInSec over 180; for example 90 gives 0.5.
            timers.forEach { assertEquals(it.progressInSec / 180.0, it.progress, 0.0) }
            // Reads the profile through the component; it must already hold the name set above.
            assertEquals("Anne", runBlocking { component.getProfileUseCase(false).name })
        }
    }

    @Test
    fun expiredConfirmationEndsTheTimerAtZero() {
        signIn(1001L)
        // Its timestamp is one second before now, so the screen has nothing left to count.
        component.backend.confirmations[1001L] = listOf(PendingConfirmation("555000", System.currentTimeMillis() - 1000, 2))
        openFromMenu<AuthenticatorFragment>("Authenticator") { _, screen ->
            waitFor { screen.requireView().texts().any { it.text == "555000 00:00" } && screen.viewModel.timerJob?.isCancelled == true }
            // The single timer ends at zero progress.
            assertEquals(0.0, screen.viewModel.timerUseCase.repository.dataSource.flow.value.single().progress, 0.0)
        }
    }

    @Test
    fun onboardingShowsTheThemesImagesAndContinuesToActivationOrRestore() {
        signIn(1002L)
        openFromMenu<OnboardingFragment>("Authenticator") { activity, screen ->
            fun images() = screen.viewModel.uiState.value.items.filterIsInstance<ImageItem>().map { it.path.substringAfterLast('/') }
            // Full expected address of the first image under the starting theme, built on the host
            // from HostHolder.
            val path = "${HostHolder.host}/static/img/android/instructions/onboarding_authenticator/en/1_l_152.png"
            // Eleven items and a loaded profile mean the onboarding is fully built.
            waitFor { screen.viewModel.uiState.value.items.size == 11 && screen.viewModel.profileInfo != null }
            assertEquals(path, screen.viewModel.uiState.value.items.filterIsInstance<ImageItem>().first().path)
            // A theme change in storage must rebuild the images without reopening the screen.
            component.themeStorage.updateTheme(Theme.NIGHT)
            waitFor { images() == listOf("1_n_152.png", "2_n_152.png") }
            component.themeStorage.updateTheme(Theme.DARK)
            waitFor { images() == listOf("1_d_152.png", "2_d_152.png") }
            screen.click("Continue")
            waitFor { activity.shown().requireView().texts().first().text == "Activate the authenticator" }
            // Enables the authenticator on the backend profile, then navigates to onboarding again
            // so that the screen reads the change.
            component.profileBackend.profiles.computeIfPresent(1002L) { _, p -> p.copy(authenticatorEnabled = true) }
            component.router.navigateTo(AuthenticatorOnboardingScreen)
            idle()
            // The shown fragment is fetched again after navigating, rather than reusing screen.
            val again = activity.shown() as OnboardingFragment
            waitFor { again.viewModel.profileInfo?.authenticatorEnabled == true }
            again.click("Continue")
            // With the authenticator enabled, Continue leads to restore confirmation instead of
            // activation.
            waitFor { activity.shown().requireView().texts().first().text == "Confirm restore by authenticator" }
        }
    }
}
