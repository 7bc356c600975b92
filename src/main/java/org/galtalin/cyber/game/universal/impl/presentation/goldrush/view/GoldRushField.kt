/*
 * Draws the gold-rush board as a grid of coloured cells with a text player marker on top, and
 * keeps the animation state that same-package helpers mutate by reference. Each new pair of dice
 * values runs animateToInitialPosition with the start point, then spins the dice label; the end of
 * the spin sets isCubeAnimationCompleted, whose change runs startCubeAnimations. When no move is
 * playing or queued and lastCoordinate is set, finishPlayerAnimation follows after a one-second
 * pause. The Animatables hold where the marker is drawn, while x and y hold the position it has
 * reached.
 */
package org.galtalin.cyber.game.universal.impl.presentation.goldrush.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import goldrush.PlayerCoordinate
import goldrush.PlayerImages
import kotlinx.coroutines.delay

/**
 * The gold-rush field ([field]: each cell's gold, [CELLS_IN_ROW] cells a row), its two dice and the
 * player, who walks [cubeValue] and then [dopCubeValue] cells once the dice have rolled.
 */
@Composable
fun GoldRushField(field: List<Int>, cubeValue: Int, dopCubeValue: Int) {
    // Each cell's drawn position: x is (column + 1) * CELL, so the first column starts at 40 and x
    // = 0 stays free for the start point, and y is row * CELL. Index 8 is column 1, row 1, giving
    // (80, 40).
    val coordinates = remember(field) {
        field.mapIndexed { index, gold -> PlayerCoordinate((index % CELLS_IN_ROW + 1) * CELL, index / CELLS_IN_ROW * CELL, PlayerCoordinate.Cell(index, gold)) }
    }
    // The start point sits left of the first row; every cell has x of at least 40, so it matches
    // no cell.
    val initialPosition = 0f to 0f
    val x = remember { mutableFloatStateOf(initialPosition.first) }
    val y = remember { mutableFloatStateOf(initialPosition.second) }
    val animatableX = remember { Animatable(initialPosition.first) }
    val animatableY = remember { Animatable(initialPosition.second) }
    val animatableScale = remember { Animatable(1f) }
    val animatableXY = remember { Animatable(0f) }
    val cubeRotation = remember { Animatable(0f) }
    val isCubeAnimationCompleted = remember { mutableStateOf(false) }
    val isAnimating = remember { mutableStateOf(false) }
    val animationQueue = remember { mutableStateListOf<Pair<Int, Boolean>>() }
    val lastCoordinate = remember { mutableStateOf<Any?>(null) }
    val playerImages = remember { PlayerImages("player", "player on gold", "player on double gold") }
    val playerImage = remember { mutableStateOf<Any?>(playerImages.regular) }
    val status = remember { mutableStateOf("") }
    // Counts the finished move by casting its argument to a list, so any other argument type
    // throws ClassCastException.
    val moveIsFinished = rememberUpdatedState<(Any?) -> Unit> { status.value = "Passed ${(it as List<*>).size} cells" }
    val fieldIsFinished = rememberUpdatedState<(Any?) -> Unit> {
        status.value = (it as PlayerCoordinate?)?.let { coordinate -> "Stopped on cell ${coordinate.cell.index}" } ?: "At the start"
    }
    val scope = rememberCoroutineScope()
    LaunchedEffect(cubeValue, dopCubeValue) {
        @Suppress("UNCHECKED_CAST")
        animateToInitialPosition(x, y, initialPosition, cubeValue, lastCoordinate as MutableState<PlayerCoordinate?>, animatableX, animatableY, fieldIsFinished)
        isCubeAnimationCompleted.value = false
        // The last roll left the rotation at 360, and animating from 360 to 360 would not spin, so
        // it is reset to 0 first.
        cubeRotation.snapTo(0f)
        cubeRotation.animateTo(360f, tween(CUBE_ROLL_MS))
        isCubeAnimationCompleted.value = true
    }
    // Runs on the first composition and on every flip of the flag, so it runs both when a roll
    // clears it and when the spin sets it.
    LaunchedEffect(isCubeAnimationCompleted.value) {
        startCubeAnimations(
            isCubeAnimationCompleted, animationQueue, cubeValue, dopCubeValue, isAnimating, x, y, coordinates,
            animatableX, animatableY, animatableScale, animatableXY, playerImages, scope, moveIsFinished, lastCoordinate, playerImage,
        )
    }
    LaunchedEffect(isAnimating.value, animationQueue.size) {
        // Nothing finishes while the player has never moved. Because the keys are isAnimating and
        // the queue size, a move that starts during the delay cancels the pending finish.
        if (isAnimating.value || animationQueue.isNotEmpty() || lastCoordinate.value == null) return@LaunchedEffect
        delay(FINISH_DELAY_MS)
        finishPlayerAnimation(animatableX, animatableY, animatableScale, animatableXY, fieldIsFinished, lastCoordinate, playerImage, playerImages)
    }
    Column {
        Text("Dice $cubeValue + $dopCubeValue", Modifier.rotate(cubeRotation.value))
        Box(Modifier.size(((CELLS_IN_ROW + 1) * CELL).dp, (coordinates.size / CELLS_IN_ROW * CELL).dp)) {
            coordinates.forEach {
                // Gold 0, 1 and 2 pick the first, second and third colour; any other value throws
                // IndexOutOfBoundsException while drawing.
                val color = listOf(Color.LightGray, Color.Yellow, Color(0xFFFF9800))[it.cell.gold]
                Box(Modifier.offset(it.x.dp, it.y.dp).size(CELL.dp).background(color))
            }
            Text(
                playerImage.value.toString(),
                Modifier.offset(animatableX.value.dp, (animatableY.value + animatableXY.value).dp).testTag("gold_rush_player").scale(animatableScale.value),
            )
        }
        Text(status.value)
    }
}

private const val CELLS_IN_ROW = 7
private const val CELL = 40f
private const val CUBE_ROLL_MS = 600
private const val FINISH_DELAY_MS = 1_000L
