/*
 * Returns the geo region as a string when invoked from a coroutine.
 */
package geo

fun interface GetGeoRegionUseCase {
    suspend operator fun invoke(): String
}
