/*
 * Shared helpers for the responsible gaming tests. open prepares the app, signs in, opens the
 * section from the menu, waits for the initial "deposit limit day: 100 active" row and then runs
 * the test body with the activity as receiver. waitShows and tap poll the texts of whichever
 * fragment is currently shown, matching by prefix, so they keep working after navigation moves to
 * another screen.
 */
package org.galtalin.responsible_game

import org.galtalin.client1.features.main.MainActivity
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.responsible_game.impl.presentation.limits.limits.LimitsFragment

/** Opens the menu's Responsible gaming as a signed-in user. */
object LimitsTestKit {
    /**
     * A getter, so the backend is read from the component current at call time.
     */
    val backend get() = app.component.responsibleGameModule.backend

    fun open(block: MainActivity.() -> Unit) {
        init()
        signIn()
        openFromMenu<LimitsFragment>("Responsible gaming") { activity, _ ->
            activity.waitShows("deposit limit day: 100 active")
            activity.block()
        }
    }

    /**
     * The view?. and orEmpty calls keep the wait polling while the shown fragment has no view yet,
     * instead of throwing.
     */
    fun MainActivity.waitShows(text: String) = waitFor { shown().view?.texts().orEmpty().any { it.text.startsWith(text) } }

    /**
     * Waiting first ensures the click only happens once the text is on screen.
     */
    fun MainActivity.tap(text: String) {
        waitShows(text)
        shown().click(text)
    }
}
