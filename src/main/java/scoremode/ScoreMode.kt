/*
 * Two score display modes: short or full.
 */
package scoremode

enum class ScoreMode { SHORT, FULL }
