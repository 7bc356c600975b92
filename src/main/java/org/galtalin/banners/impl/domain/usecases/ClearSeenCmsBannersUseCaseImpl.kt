/*
 * Use case wrapping a CmsBannersRepository, exposed as its public repository property.
 */
package org.galtalin.banners.impl.domain.usecases

import org.galtalin.banners.impl.data.repository.CmsBannersRepository

class ClearSeenCmsBannersUseCaseImpl(val repository: CmsBannersRepository)
