/*
 * Supplies small building blocks for statistic lists and tabs: a text delegate, a Compose-hosted
 * RecyclerView driven by AdapterDelegates, and a row of buttons above a horizontal pager.
 * textDelegate builds delegates that DelegateList takes. ChipsPager leaves page changes to its
 * caller.
 */
package org.galtalin.statistic.common.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.galtalin.statistic.lineup.presentation.adapters.TextViewBinding

/** A delegate that shows each [T] as a line of text, clickable with [onClick]. */
inline fun <reified T : Any> textDelegate(
    noinline on: (Any, List<Any>, Int) -> Boolean,
    noinline inflater: (ViewGroup) -> LayoutInflater,
    noinline onClick: ((T) -> Unit)? = null,
    noinline text: (T) -> String,
) = adapterDelegateViewBinding<T, Any, TextViewBinding>(TextViewBinding::inflate, on, inflater) {
    // The listener is set once per view holder. click(item) reads item at click time, so it gets
    // the row's currently bound item.
    onClick?.let { click -> binding.view.setOnClickListener { click(item) } }
    // Runs on each bind, so a recycled row shows its new item's text.
    bind { binding.view.text = text(item) }
}

/** [items] in a RecyclerView, each shown by the first of [delegates] that takes it. */
@Composable
fun DelegateList(items: List<Any>, vararg delegates: AdapterDelegate<List<Any>>) {
    // remember keeps one adapter across recompositions, so delegates passed in later compositions
    // are ignored.
    val adapter = remember { ListDelegationAdapter(*delegates) }
    // The factory builds the RecyclerView once. The update block runs on each recomposition and
    // rebinds every row through notifyDataSetChanged, with no diffing.
    AndroidView({ RecyclerView(it).apply { layoutManager = LinearLayoutManager(it); this.adapter = adapter } }) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}

/** A button for each of [titles] (tagged "[tag]_index") that [onSelect]s its page, over the pages. */
@Composable
fun ChipsPager(titles: List<String>, tag: String, pagerState: PagerState, onSelect: (Int) -> Unit, page: @Composable (Int) -> Unit) = Column {
    // A click only calls onSelect with the index; this code does not scroll the pager, so the
    // caller has to. With tag "tab", the buttons are tagged "tab_0", "tab_1" and so on.
    Row { titles.forEachIndexed { index, title -> Button({ onSelect(index) }, Modifier.testTag("${tag}_$index")) { Text(title) } } }
    // The page count comes from pagerState, not from titles, so the two must agree.
    HorizontalPager(pagerState) { page(it) }
}
