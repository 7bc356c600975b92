/*
 * Tests the bonus agreements screen and repository under Robolectric, with the app reset and user
 * 1001 signed in before each test. The screen test checks the listed bonuses and row selection
 * against the fake bonusAgreementsBackend. The repository test calls the repository directly
 * inside runBlocking.
 */
package org.galtalin.bonus_agreements

import android.widget.CheckedTextView
import kotlinx.coroutines.runBlocking
import org.galtalin.bonus_agreements.impl.presentation.BonusAgreementsFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BonusAgreementsTest {
    private val component get() = app.component

    @Before
    fun setUp() {
        init()
        signIn(1001L)
    }

    @Test
    fun screenListsCountryBonusesAndSelectsOne() = openFromMenu<BonusAgreementsFragment>("Bonuses") { _, screen ->
        assertEquals(listOf(0, 1, 2), screen.viewModel.agreements.value.bonuses.map { it.id })
        // Clicking a row sends its id, 2, to the backend as user 1001's choice, and marks the row
        // as checked.
        screen.click("Casino welcome")
        assertEquals(2, component.bonusAgreementsBackend.chosen[1001L])
        assertTrue((screen.text("Casino welcome") as CheckedTextView).isChecked)
        // Changes the choice on the backend only; the screen picks it up only after Refresh
        // reloads.
        component.bonusAgreementsBackend.chosen[1001L] = 1
        screen.click("Refresh")
        assertEquals(1, screen.viewModel.agreements.value.selectedBonusId)
    }

    @Test
    fun repositoryCachesAndChecksRule() = runBlocking<Unit> {
        val repository = component.bonusAgreementsRepository
        // The first call returns bonuses 1 and 2 from the backend.
        assertEquals(listOf(1, 2), repository.getBonusAgreementsOld(0, false).bonuses.map { it.id })
        // The backend entry is emptied, but the next call still returns two bonuses, which shows
        // that the earlier result is cached.
        component.bonusAgreementsBackend.bonuses[1] = emptyMap()
        assertEquals(2, repository.getBonusAgreementsOld(0, true).bonuses.size)
        assertEquals(emptyList<Int>(), repository.getBonusAgreements(0, "1", false).bonuses)
        // setSelectedBonus returns false for the argument pair (3, "1") and true for (3, "3"),
        // after which the user info reports bonus 3.
        assertFalse(repository.setSelectedBonus(3, "1"))
        assertTrue(repository.setSelectedBonus(3, "3"))
        assertEquals(3, repository.getUserBonusInfo().bonusId)
    }
}
