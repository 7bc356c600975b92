/*
 * Closed set of screens the start-up can route to, each carrying a title string resource and a
 * detail text. The shared createFragment packs both into a StartRouteFragment's arguments. Update
 * overrides it to open the update download screen with its URL.
 */
package org.galtalin.app_start.impl.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import navigation.Screen
import org.galtalin.app_update.impl.presentation.update_screen.AppUpdateFragment
import resources.R

/** The screens that a start-up command's result can ask for instead of the main screen. */
sealed class StartRouteScreen(private val titleRes: Int, private val detail: String) : Screen {
    class Blocked(geoState: String) : StartRouteScreen(R.string.app_start_blocked, geoState)

    class Update(private val updateUrl: String) : StartRouteScreen(R.string.app_start_update, updateUrl) {
        override fun createFragment() = AppUpdateFragment().apply { arguments = bundleOf(AppUpdateFragment.URL to updateUrl) }
    }

    /**
     * The detail is the literal text outside or inside, chosen by isFromOutside.
     */
    class StoreUpdateLock(isFromOutside: Boolean) :
        StartRouteScreen(R.string.app_start_update, if (isFromOutside) "outside" else "inside")

    /**
     * Verification and Questionnaire carry an empty detail, so only the title shows.
     */
    data object Verification : StartRouteScreen(R.string.app_start_verification, "")

    data object Questionnaire : StartRouteScreen(R.string.app_start_questionnaire, "")

    override fun createFragment(): Fragment = StartRouteFragment().apply {
        arguments = bundleOf(StartRouteFragment.TITLE to titleRes, StartRouteFragment.DETAIL to detail)
    }
}
