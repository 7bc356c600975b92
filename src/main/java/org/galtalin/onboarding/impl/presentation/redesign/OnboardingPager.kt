/*
 * Renders tips in a horizontal pager with a page counter and a Next control. Each tip string gives
 * two texts, the part before its first newline and the part after it. Taps on either text, and on
 * Next, go through handleButtonNextClick. Scrolls run in a coroutine scope tied to this
 * composition. The counter is set in the LaunchScrollEffect callback, and Next on the last index
 * calls onFinish instead of scrolling.
 */
package org.galtalin.onboarding.impl.presentation.redesign

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import resources.R

/**
 * The tips, one a page, with the page number and a Next button. A tap on a tip's title or text
 * also goes on; Next on the last tip finishes.
 */
@Composable
internal fun OnboardingPager(tips: List<String>, onFinish: () -> Unit) {
    val pagerState = rememberPagerState { tips.size }
    val scope = rememberCoroutineScope()
    // Empty until the LaunchScrollEffect callback sets it; after that, page index 2 of five tips
    // reads "3/5".
    var pageNumber by remember { mutableStateOf("") }
    LaunchScrollEffect(pagerState) { pageNumber = "${pagerState.currentPage + 1}/${tips.size}" }
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        HorizontalPager(pagerState, Modifier.weight(1f)) { page ->
            Column {
                // substringBefore and substringAfter both return the whole string when it has no
                // newline, so such a tip shows the same text twice.
                Text(
                    tips[page].substringBefore('\n'),
                    Modifier.pointerInput(Unit) { handleButtonNextClick { scope.launch { contentScrollToNextPage(pagerState) } } },
                )
                Text(
                    tips[page].substringAfter('\n'),
                    Modifier.pointerInput(Unit) { handleButtonNextClick { scope.launch { contentScrollToNextPageSecond(pagerState) } } },
                )
            }
        }
        Text(pageNumber)
        Box(
            Modifier.fillMaxWidth().pointerInput(Unit) {
                handleButtonNextClick {
                    // With five tips lastIndex is 4, so a tap on page index 4 finishes, and a tap
                    // on index 0 to 3 scrolls on.
                    if (pagerState.currentPage == tips.lastIndex) onFinish() else scope.launch { scrollToNextPage(pagerState) }
                }
            }.padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(stringResource(R.string.onboarding_next))
        }
    }
}
