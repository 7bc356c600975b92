/*
 * Builds a catch handler for a Boolean flow that forwards any thrown error to handleError.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog_type.alt

import kotlinx.coroutines.flow.FlowCollector

internal fun NewsCatalogCategoryViewModel.observeConnectionErrorHandler(): suspend FlowCollector<Boolean>.(Throwable) -> Unit =
    { throwable ->
        handleError(throwable)
    }
