/*
 * Builds the personal data screen: a title, a list of document type names filled in once loaded,
 * and a change-login entry that navigates to that screen.
 */
package personaldata

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.personal.impl.presentation.change_login.ChangeLoginScreen
import org.galtalin.ui_core.utils.*
import resources.R

/** The personal data form ([fromReferral] when a program sent the user there): its document types and the login. */
data class PersonalDataScreen(val fromReferral: Boolean, val userId: Long) : Screen {
    /**
     * Keyed by user id, so each user's form gets its own screen key.
     */
    override val screenKey: String get() = "personal_data_$userId"

    override fun createFragment() = PersonalDataFragment()
}

class PersonalDataFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = requireContext().appComponent
        val documents = column()
        // The load is wrapped in runCatching, so on failure the error is only printed and the list
        // stays empty; on success one label is added per type name.
        collectView(kotlinx.coroutines.flow.flow { emit(runCatching { component.documentTypes() }) }) { result ->
            result.onFailure(Throwable::printStackTrace).getOrNull()?.forEach { documents.addView(label(it.name)) }
        }
        return column(label(getString(R.string.personal_data)), documents, label(getString(R.string.change_login_title)) { component.router.navigateTo(ChangeLoginScreen) })
    }
}
