package ab1

import navigation.Screen
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.cyber.cyberstatistic.api.navigation.CyberGameStatisticScreenParams
import resources.R

/** The cyber statistic result screen is not in the build yet: its placeholder stands. */
class CyberStatisticNavigatorImpl {
    fun openStatisticResultScreen(params: CyberGameStatisticScreenParams): Screen = TabPlaceholderScreen(R.string.results_cyber_statistic)
}
