/*
 * Wraps a SportDictionaryProvider and exposes it as a public property.
 */
package org.galtalin.statistic.statistic_core.domain.usecases

import sportmodels.SportDictionaryProvider

class GetSportUseCase(val sportDictionaryProvider: SportDictionaryProvider)
