// Stand-in for the betting platform's callback backend: the call topics offered, by language.
package stubs.callback

import org.galtalin.callback.impl.data.CallbackThemesRepository
import tx0.CallThemeItem

class CallbackBackendStub : CallbackThemesRepository {
    val themes = mutableMapOf(
        "en" to listOf("Deposit", "Withdrawal", "Bets", "Account"),
    )

    override suspend fun getThemes(language: String): List<CallThemeItem> =
        (themes[language] ?: themes.getValue("en")).mapIndexed { index, title -> CallThemeItem(index + 1, title, selected = false) }
}
