/*
 * The outcomes a balance scenario can report, from no balance through ready.
 */
package balancescenario

enum class ScenarioResult { NoBalance, Choose, Limited, Loading, Ready }
