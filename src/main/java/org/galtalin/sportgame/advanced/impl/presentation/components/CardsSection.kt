/*
 * Draws the info-card section: a horizontal row of cards built from the state's card model, a row
 * of dots below, and content for the score and penalty cards. The row's list state is shared by
 * three launched effects, which scroll to the penalty card, scroll to the selected card and report
 * scrolling through onCardSelect. The indicator also uses this list state to turn scroll progress
 * into the filled dot. Score numbers and penalty kicks animate their colours with transitions. The
 * two penalty grids share a flag and a coroutine scope so that scrolling stays in sync.
 */
package org.galtalin.sportgame.advanced.impl.presentation.components

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import org.galtalin.sportgame.advanced.impl.presentation.GameAdvancedState
import org.galtalin.sportgame.advanced.impl.presentation.CardsSectionUiState
import org.galtalin.sportgame.advanced.impl.presentation.components.cards.last_games.nodes.item.LastGameInfoColorSpec1
import org.galtalin.sportgame.advanced.impl.presentation.components.cards.last_games.nodes.item.LastGameInfoColorSpec4
import org.galtalin.sportgame.advanced.impl.presentation.components.cards.regular_team.live.spread_sheet_score.ui.score.AnimateColorSpecFour
import org.galtalin.sportgame.advanced.impl.presentation.components.cards.regular_team.live.spread_sheet_score.ui.score.AnimateColorSpecOne
import org.galtalin.sportgame.advanced.impl.presentation.components.cards_indicator.collectFirstVisibleOffset
import org.galtalin.sportgame.advanced.impl.presentation.components.cards_indicator.collectScrollProgress
import org.galtalin.sportgame.advanced.impl.presentation.components.utils.collectTeamOneScroll
import org.galtalin.sportgame.advanced.impl.presentation.components.utils.collectTeamTwoScroll
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType
import penalty.PenaltyModel

/** The info cards in a row, the selected one scrolled into view, with their indicator below. */
@Composable
fun CardsSection(state: GameAdvancedState, onCardSelect: (InfoGameType) -> Unit) {
    // A null card model gives an empty list, so the row and the indicator draw nothing.
    val cards = state.cardSectionModel?.cards.orEmpty().map(CardsSectionUiState::Card)
    // Long-running effects read the latest cards and selection through this holder without
    // restarting.
    val uiState = rememberUpdatedState(CardsSectionUiState(cards, state.currentCardType))
    val listState = rememberLazyListState()
    // Kept across recompositions and handed to the penalty scroll effect.
    val hasScrolledToPenalty = remember { mutableStateOf(false) }
    // Readers are updated only when the list's scrolling flag flips.
    val isScrolling = remember { derivedStateOf { listState.isScrollInProgress } }
    // Restarts whenever the card list changes.
    LaunchedEffect(cards) { scrollToPenaltyCard(hasScrolledToPenalty, uiState, listState) }
    // Restarts when the selection or the cards change, and cancels any scroll still running.
    LaunchedEffect(state.currentCardType, cards) { scrollToSelectedCard(uiState, listState) }
    // Keyed only on listState, so it runs for the section's lifetime with the onCardSelect
    // captured when it started.
    LaunchedEffect(listState) { collectScrollInProgress(isScrolling, listState, onCardSelect) }
    // Each card fills the row's full width, so one card shows at a time.
    LazyRow(Modifier.height(120.dp).testTag("cards"), listState) {
        // Cards are keyed by type, so each type may appear only once, because the row rejects
        // duplicate keys.
        items(cards, key = { it.type }) { card ->
            Column(Modifier.fillParentMaxWidth().padding(4.dp)) {
                TextButton(onClick = { onCardSelect(card.type) }) {
                    Text((if (card.type == state.currentCardType) "▶ " else "") + card.type.name)
                }
                // Only COMMON and PENALTY have content. COMMON needs a score in details and
                // PENALTY needs a penalty model; otherwise only the title shows.
                when (card.type) {
                    InfoGameType.COMMON -> state.details?.score?.let { ScoreCells(it) }
                    InfoGameType.PENALTY -> state.penaltyModel?.let { PenaltyGrids(it) }
                    else -> Unit
                }
            }
        }
    }
    // The indicator shows one dot per card.
    CardsIndicator(listState, cards.size)
}

@Composable
private fun CardsIndicator(listState: androidx.compose.foundation.lazy.LazyListState, count: Int) {
    val previousOffset = remember { mutableIntStateOf(0) }
    val currentOffset = remember { mutableIntStateOf(0) }
    val firstOffset = remember { mutableIntStateOf(0) }
    val scrollTo = remember { mutableIntStateOf(0) }
    val scrollFrom = remember { mutableIntStateOf(0) }
    // The dot filled is the one whose index equals the rounded progress. For example, 1.4 fills
    // the second dot and 1.6 the third.
    val progress = remember { Animatable(0f) }
    // Both effects are keyed on listState, so each starts once and runs while the indicator stays
    // composed.
    LaunchedEffect(listState) { collectScrollProgress(listState, previousOffset, currentOffset, progress) }
    LaunchedEffect(listState) { collectFirstVisibleOffset(listState, firstOffset, scrollTo, scrollFrom) }
    val current = progress.value.roundToInt()
    // When the rounded progress is outside 0 until count, no dot is filled.
    Text((0 until count).joinToString(" ") { if (it == current) "●" else "○" }, Modifier.testTag("cards_indicator"))
}

@Composable
private fun ScoreCells(score: String) {
    // The score is split on colons, and a side that is not a number counts as 0. For example, "2 :
    // 1" gives [2, 1] and "x:3" gives [0, 3]. A score with no colon gives one number, used for
    // both sides.
    val goals = score.split(":").map { it.trim().toIntOrNull() ?: 0 }
    // Each side has a transition keyed on whether it leads. A draw leaves both false, so both
    // sides are grey.
    val teamOneLeads = updateTransition(goals.first() > goals.last(), "teamOne")
    val teamTwoLeads = updateTransition(goals.last() > goals.first(), "teamTwo")
    // When the lead changes, the colour animates between green and grey, with the spec built from
    // the transition segment.
    val colorOne by teamOneLeads.animateColor({ AnimateColorSpecOne(this, currentComposer, 0) }) { if (it) Color(0xFF2E7D32) else Color.Gray }
    val colorTwo by teamTwoLeads.animateColor({ AnimateColorSpecFour(this, currentComposer, 0) }) { if (it) Color(0xFF2E7D32) else Color.Gray }
    Row {
        // The parsed numbers are printed, so a side that could not be parsed shows 0.
        Text("${goals.first()}", color = colorOne)
        Text(" : ")
        Text("${goals.last()}", color = colorTwo)
    }
}

/** Each team's penalty kicks in its own grid; scrolling one scrolls the other. */
@Composable
private fun PenaltyGrids(penalty: PenaltyModel) {
    // Each grid has its own state, so the collectors can make one follow the other.
    val teamOne = rememberLazyGridState()
    val teamTwo = rememberLazyGridState()
    // One flag is shared by both scroll collectors, so they see the same value.
    val isSyncing = remember { mutableStateOf(false) }
    // This scope is cancelled when the grids leave the composition.
    val scope = rememberCoroutineScope()
    // The two collectors take the grids in opposite order: the source grid first and the grid that
    // follows second.
    LaunchedEffect(teamOne, teamTwo) { collectTeamOneScroll(teamOne, teamTwo, scope, isSyncing) }
    LaunchedEffect(teamOne, teamTwo) { collectTeamTwoScroll(teamTwo, teamOne, scope, isSyncing) }
    // true picks the team-one colour spec.
    KicksGrid(penalty.teamOne, teamOne, true, "kicks_one")
    KicksGrid(penalty.teamTwo, teamTwo, false, "kicks_two")
}

@Composable
private fun KicksGrid(kicks: List<Boolean>, gridState: LazyGridState, first: Boolean, tag: String) {
    // One fixed row, so the kicks lie left to right in a single line.
    LazyHorizontalGrid(GridCells.Fixed(1), Modifier.height(24.dp).testTag(tag), gridState) {
        items(kicks.size) { index ->
            val goal = updateTransition(kicks[index], "kick")
            // A goal animates to green and a miss to red. The spec depends on which team's grid
            // this is.
            val color by goal.animateColor({ (if (first) LastGameInfoColorSpec1 else LastGameInfoColorSpec4)(this, currentComposer, 0) }) {
                if (it) Color(0xFF2E7D32) else Color(0xFFC62828)
            }
            // The symbol follows the kick at once, and only the colour animates.
            Text(if (kicks[index]) "●" else "✕", Modifier.width(24.dp), color = color)
        }
    }
}
