/*
 * Keeps the field list last loaded by the given loader; it stays empty until loading completes.
 */
package org.galtalin.registration.impl.domain.usecases

/** Preloads the registration form's fields. */
class RegistrationFieldsUseCase(private val load: suspend () -> List<String>) {
    @Volatile
    var fields: List<String> = emptyList()
        private set

    suspend fun loadRegistrationFields() {
        fields = load()
    }
}
