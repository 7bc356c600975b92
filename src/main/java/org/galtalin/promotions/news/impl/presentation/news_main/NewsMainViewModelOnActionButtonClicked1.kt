/*
 * Bound function reference to handleError on a NewsMainViewModel; invoke forwards the Throwable to
 * that receiver's handleError, and a receiver of another type fails the cast.
 */
package org.galtalin.promotions.news.impl.presentation.news_main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NewsMainViewModelOnActionButtonClicked1(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        NewsMainViewModel::class.java,
        "handleError",
        "handleError(Ljava/lang/Throwable;)V",
        0
    ), Function1<Throwable, Any?> {
    override fun invoke(p1: Throwable) {
        (this.receiver as NewsMainViewModel).handleError(p1)
    }
}
