/*
 * Exposes a view's bottom navigation-bar inset as Compose state: an insets listener writes each
 * new value into the scope, an insets pass is requested at once if the view is attached or else on
 * first attach, and the listener is cleared when the producer is disposed.
 */
package org.galtalin.feed.linelive.presentation.feeds.child.compose

import android.view.View
import androidx.compose.runtime.ProduceStateScope
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal class BottomPaddingStateCollector(
    private val view: View
) : suspend (ProduceStateScope<Int>) -> Unit {

    override suspend fun invoke(scope: ProduceStateScope<Int>) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            scope.value = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Returns the insets unconsumed so they still reach the view's children.
            insets
        }
        if (view.isAttachedToWindow) {
            view.requestApplyInsets()
        } else {
            view.addOnAttachStateChangeListener(AttachStateListener())
        }
        scope.awaitDispose { clearInsetsListener(view) }
    }

    private class AttachStateListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            view.requestApplyInsets()
        }

        override fun onViewDetachedFromWindow(view: View) {
            // Unregisters itself on detach, so a later re-attach does not request insets again.
            view.removeOnAttachStateChangeListener(this)
        }
    }

    companion object {
        fun clearInsetsListener(view: View) {
            ViewCompat.setOnApplyWindowInsetsListener(view, null)
        }
    }
}
