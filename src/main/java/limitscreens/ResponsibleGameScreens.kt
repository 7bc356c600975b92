/*
 * Screen factories of the responsible-gaming flow. Each createFragment call builds a new fragment,
 * so no fragment instance is shared between calls.
 */
package limitscreens

import navigation.Screen
import org.galtalin.limits_africa.impl.presentation.self_exclude_reason.LimitSelfExcludeReasonFragment
import org.galtalin.limits_ee.impl.presentation.self_exclude.LimitSelfExcludeEeFragment
import org.galtalin.responsible_game.impl.presentation.limits.timeout.TimeoutFragment

object ResponsibleGameScreens {
    /**
     * Opens the self-exclusion fragment of the EE limits module.
     */
    class NewSelfLimitScreen : Screen {
        override fun createFragment() = LimitSelfExcludeEeFragment()
    }

    /**
     * Opens the self-exclusion reason fragment of the Africa limits module.
     */
    class SelfLimitScreen : Screen {
        override fun createFragment() = LimitSelfExcludeReasonFragment()
    }

    class TimeoutScreen : Screen {
        override fun createFragment() = TimeoutFragment()
    }
}
