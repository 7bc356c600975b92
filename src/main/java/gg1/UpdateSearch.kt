package gg1

import org.galtalin.aggregator.impl.brands.presentation.viewmodels.BrandsState

/** [filterQuery] is what the list is filtered by, [searchQuery] what the field shows. */
fun BrandsState.updateSearch(searchQuery: String, filterQuery: String) = copy(searchState = searchState.copy(query = filterQuery, searchQuery = searchQuery))
