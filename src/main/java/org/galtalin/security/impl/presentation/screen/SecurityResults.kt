/*
 * Result keys shared by the security screens, and one helper that wires each key to a callback.
 */
package org.galtalin.security.impl.presentation.screen

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.galtalin.security.impl.presentation.secret_question_choice.SECRET_QUESTION_SAVED

object SecurityResults {
    const val PERSONAL_DATA_SAVED = "personal_data_saved"
    const val PHONE_SAVED = "phone_saved"
    const val RESET_HASH_SECRET_KEY = "reset_hash_secret_key"
    const val SECRET_KEY = "secret_key"
    const val MESSAGE = "message"

    fun listen(fragment: Fragment, onPersonalData: () -> Unit, onPhone: () -> Unit, onSecretQuestion: () -> Unit, onResetHash: (Bundle, String, String) -> Unit) {
        // Listeners sit on the activity's manager with the fragment as lifecycle owner. Results
        // are delivered only while the fragment is started, and the listeners are removed when it
        // is destroyed. A new listener for the same key replaces the old one.
        val manager = fragment.requireActivity().supportFragmentManager
        manager.setFragmentResultListener(PERSONAL_DATA_SAVED, fragment) { _, _ -> onPersonalData() }
        manager.setFragmentResultListener(PHONE_SAVED, fragment) { _, _ -> onPhone() }
        manager.setFragmentResultListener(SECRET_QUESTION_SAVED, fragment) { _, _ -> onSecretQuestion() }
        manager.setFragmentResultListener(RESET_HASH_SECRET_KEY, fragment) { _, bundle -> onResetHash(bundle, SECRET_KEY, bundle.getString(MESSAGE).orEmpty()) }
    }
}
