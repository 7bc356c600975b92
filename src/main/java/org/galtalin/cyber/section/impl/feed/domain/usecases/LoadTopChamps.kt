/*
 * Fetches the repository's top-champs feed using nulls, 0 and the dictionary's sports.
 */
package org.galtalin.cyber.section.impl.feed.domain.usecases

internal suspend fun GetTopChampsUseCaseImpl.loadTopChamps() = feedRepository.getTopChampsFeed(
    null,
    null,
    0,
    sportDictionary.getSports(),
)
