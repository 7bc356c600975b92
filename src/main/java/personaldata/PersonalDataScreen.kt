package personaldata

import navigation.Screen
import org.galtalin.client1.features.main.TabPlaceholderScreen
import resources.R

/** The personal data form ([fromReferral] when a program sent the user there); a placeholder until its module is in. */
data class PersonalDataScreen(val fromReferral: Boolean, val userId: Long) : Screen {
    override val screenKey: String get() = "personal_data_$userId"

    override fun createFragment() = TabPlaceholderScreen(R.string.personal_data).createFragment()
}
