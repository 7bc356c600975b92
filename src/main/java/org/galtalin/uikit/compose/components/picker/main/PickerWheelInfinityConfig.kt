package org.galtalin.uikit.compose.components.picker.main

/** An endless wheel: its [itemCount] items repeated [cycleCount] times. */
data class PickerWheelInfinityConfig(val itemCount: Int, val cycleCount: Int)
