/*
 * Starts the activity built for the selected banner, and expects selectedPageIndex to fall within
 * banners.
 */
package org.galtalin.promotions.news.impl.presentation.news_main

fun NewsMainViewModel.startAction() {
    val model = currentState().banners[currentState().selectedPageIndex]
    val intent = intentFactory.createIntent(model, needAuth)
    intentProvider.startActivity(intent)
}
