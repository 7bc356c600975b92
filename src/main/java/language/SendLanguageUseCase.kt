/*
 * A suspending action, which a lambda can implement, that takes and returns nothing.
 */
package language

fun interface SendLanguageUseCase {
    suspend operator fun invoke()
}
