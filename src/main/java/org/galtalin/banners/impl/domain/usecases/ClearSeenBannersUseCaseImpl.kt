/*
 * Use case wrapping a BannersRepository, exposed as its public repository property.
 */
package org.galtalin.banners.impl.domain.usecases

import org.galtalin.banners.impl.data.repository.BannersRepository

class ClearSeenBannersUseCaseImpl(val repository: BannersRepository)
