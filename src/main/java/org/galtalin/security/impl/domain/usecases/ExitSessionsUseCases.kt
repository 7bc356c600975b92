/*
 * Two holders of a SecurityRepositoryImpl; neither class body declares any member.
 */
package org.galtalin.security.impl.domain.usecases

import org.galtalin.security.impl.data.repositories.SecurityRepositoryImpl

class ExitSessionUseCase(val repository: SecurityRepositoryImpl)

class ExitAllSessionsUseCase(val repository: SecurityRepositoryImpl)
