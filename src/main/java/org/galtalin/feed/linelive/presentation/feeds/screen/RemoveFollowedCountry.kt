/*
 * Unfollows one country, or clears all follows and reloads feeds when at most one is followed.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

internal suspend fun FeedsComposeScreenViewModel.removeFollowedCountry(countryId: Int) {
    val current = currentState().followedCountries
    val followedCountryIds = current
        .map { country -> country.countryId }
        .toSet()

    // Example: ids {3, 7} with countryId 3 save {7} and skip the reload, and an id that is not
    // followed leaves the set unchanged.
    if (followedCountryIds.size > 1) {
        val updated = followedCountryIds - countryId
        selectedCountries.set(updated)
        followedCountriesUseCase.save(updated)
        return
    }

    followedCountriesUseCase.save(emptySet())
    reloadFeeds()
}
