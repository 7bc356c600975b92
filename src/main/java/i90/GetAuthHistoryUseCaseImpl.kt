/*
 * Exposes the auth history repository through a use case object.
 */
package i90

import org.galtalin.auth_history.impl.data.repositories.AuthHistoryRepositoryImpl

class GetAuthHistoryUseCaseImpl(val repository: AuthHistoryRepositoryImpl)
