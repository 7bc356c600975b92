package careerparams

/** The body of a player's career request. */
data class PlayerCareerParams(val lang: String, val playerId: String, val token: String) {
    companion object {
        fun create(lang: String, playerId: String, token: String) = PlayerCareerParams(lang, playerId, token)
    }
}
