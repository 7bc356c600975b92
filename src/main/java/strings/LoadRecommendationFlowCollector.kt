/*
 * Holds the string resource ids of the emulator and real-device test texts.
 */
package strings

import resources.R

object LoadRecommendationFlowCollector {
    val test_emulator = R.string.test_emulator
    val test_real_device = R.string.test_real_device
}
