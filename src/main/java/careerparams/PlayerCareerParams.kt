/*
 * Bundles language, player id and token; create passes them to the constructor unchanged.
 */
package careerparams

data class PlayerCareerParams(val lang: String, val playerId: String, val token: String) {
    companion object {
        fun create(lang: String, playerId: String, token: String) = PlayerCareerParams(lang, playerId, token)
    }
}
