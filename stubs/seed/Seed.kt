// The one seed of the betting platform's stand-ins: the sports, the cyber disciplines, the
// championships, the teams with their players and the games with their markets. Every backend
// stand-in answers from it and from each call's arguments; a test may change it before a job runs.
package stubs.seed

/**
 * now fixes the start of each seeded game that is not given one: one hour after now.
 */
class Seed(now: Long = System.currentTimeMillis()) {
    /** A sport; a discipline is an esports sub-sport, or a virtual sport of its own when [virtual]. */
    data class Sport(val id: Long, val name: String, val localNames: Map<Int, String> = emptyMap(), val virtual: Boolean = false)

    data class Champ(val id: Long, val sportId: Long, val name: String, val subSportId: Long = 0, val countryId: Int = 0, val top: Boolean = false)

    data class Team(val id: Long, val name: String, val players: List<String> = emptyList())

    /** A bet on a game: its bet [type], the current coefficient (0: blocked) and its market group. */
    data class Market(val type: Long, val name: String, val coef: Double, val groupId: Long = 1, val group: String = "Main")

    /** A game; a sub-game (a half, corners) names its main game in [mainId]; a finished game has a statistic unless told. */
    data class Game(
        val id: Long,
        val champ: Champ,
        val team1: Team,
        val team2: Team,
        val live: Boolean,
        val score: String = "0:0",
        val start: Long = 0,
        val top: Boolean = false,
        val stream: Boolean = false,
        val finished: Boolean = false,
        val mainId: Long = 0,
        val markets: List<Market> = emptyList(),
        val zone: Boolean = false,
        val statistic: Boolean = finished,
    ) {
        val sportId get() = champ.sportId
        val title get() = "${team1.name} - ${team2.name}"
    }

    val sports = mutableListOf(
        Sport(1, "Football", mapOf(2 to "Fútbol")),
        Sport(2, "Tennis", mapOf(2 to "Tenis")),
        Sport(3, "Basketball", mapOf(2 to "Baloncesto")),
        Sport(4, "Ice hockey", mapOf(2 to "Hockey sobre hielo")),
        Sport(56, "MMA"),
        Sport(ESPORTS, "Esports"),
    )
    val disciplines = mutableListOf(
        Sport(3, "Dota 2"), Sport(5, "CS 2"), Sport(6, "Valorant"), Sport(4, "League of Legends"), Sport(7, "StarCraft II"),
        Sport(8, "Rocket League"), Sport(309, "Card basketball", virtual = true), Sport(310, "Card cricket", virtual = true),
        Sport(308, "Tic-tac-toe", virtual = true), Sport(311, "Gold rush", virtual = true),
    )
    val champs = mutableListOf(
        Champ(11, 1, "Premier League", countryId = 1, top = true),
        Champ(12, 1, "La Liga", countryId = 2, top = true),
        Champ(13, 1, "Championship", countryId = 1),
        Champ(14, 1, "World Cup"),
        Champ(21, 2, "ATP Madrid", countryId = 2, top = true),
        Champ(31, 3, "NBA", countryId = 3, top = true),
        Champ(32, 3, "National League", countryId = 3),
        Champ(41, 4, "NHL", countryId = 3),
        Champ(561, 56, "UFC 320", countryId = 3),
        Champ(93, ESPORTS, "The International", 3, top = true),
        Champ(102, ESPORTS, "DreamLeague", 3),
        Champ(103, ESPORTS, "Regional Dota Cup", 3, countryId = 2),
        Champ(105, ESPORTS, "LoL Champions", 4),
        Champ(94, ESPORTS, "ESL Pro League", 5, top = true),
        Champ(96, ESPORTS, "BLAST Premier", 5),
        Champ(101, ESPORTS, "PGL Major", 5),
        Champ(104, 309, "Card Basketball League"),
        Champ(106, 308, "Tic-tac-toe Cup"),
        Champ(107, 310, "Card Cricket Cup"),
        Champ(108, 311, "Gold Rush Cup"),
    )
    val teams = mutableListOf(
        Team(1, "Arsenal", listOf("Raya", "Saka", "Odegaard")), Team(2, "Chelsea", listOf("Jesus", "Sanchez", "Palmer")),
        Team(3, "Real Madrid"), Team(4, "Sevilla"), Team(5, "Nadal"), Team(6, "Alcaraz"), Team(7, "Lakers"), Team(8, "Celtics"),
        Team(9, "Leeds"), Team(10, "Burnley"), Team(11, "Northern FC", listOf("N. Forward", "N. Winger")),
        Team(12, "Southern United", listOf("S. Keeper", "S. Striker")), Team(13, "Argentina", listOf("Messi", "Di Maria", "Alvarez")),
        Team(14, "France", listOf("Mbappe", "Griezmann")), Team(21, "Hawks"), Team(22, "Bulls"),
        Team(41, "Rangers"), Team(42, "Bruins"), Team(51, "Red Fighter"), Team(52, "Blue Fighter"),
        Team(301, "Team Spirit"), Team(302, "Natus Vincere"), Team(303, "Falcons"), Team(304, "Tundra"), Team(306, "Gladiators"),
        Team(310, "Liquid"), Team(311, "G2"), Team(312, "T1"), Team(313, "Gen.G"), Team(314, "Fnatic"), Team(315, "FaZe"),
        Team(320, "HLTV Awards"), Team(321, "2026"), Team(331, "Player 1"), Team(332, "Bot 2"),
    )
    val games = mutableListOf<Game>()
    /** The championships of each special event, by the event's id. */
    val specialEvents = mutableMapOf(31 to listOf(14L))

    init {
        val hour = 3_600_000L
        fun game(id: Long, champ: Long, team1: Long, team2: Long, live: Boolean, score: String = "0:0", start: Long = 0, top: Boolean = false, stream: Boolean = false, finished: Boolean = false, mainId: Long = 0, coefs: List<Double> = listOf(1.85, 3.4, 4.2)) {
            // Each team id and champ id must exist in the seed. A missing one throws a
            // NullPointerException here.
            val (first, second) = team(team1)!!.name to team(team2)!!.name
            val markets = listOf("W1 $first", "X", "W2 $second").zip(coefs).mapIndexed { index, (name, coef) -> Market(index + 1L, name, coef) } +
                Market(9, "Total over 2.5", 1.9, 2, "Totals")
            // A start of 0 means "not given", so a game can't be seeded to start at time 0.
            games += Game(id, champ(champ)!!, team(team1)!!, team(team2)!!, live, score, if (start == 0L) now + hour else start, top, stream, finished, mainId, markets)
        }
        game(101, 11, 1, 2, live = true, score = "1:0", top = true, stream = true)
        game(102, 12, 3, 4, live = false, top = true, coefs = listOf(1.5, 3.9, 2.6))
        game(103, 21, 5, 6, live = true, score = "0:2", coefs = listOf(2.4, 0.0, 1.6))
        game(104, 31, 7, 8, live = false, top = true, stream = true, coefs = listOf(1.7, 0.0, 2.1))
        game(105, 13, 9, 10, live = false)
        game(106, 41, 41, 42, live = false, coefs = listOf(2.2, 4.1, 2.9))
        game(107, 561, 51, 52, live = false, coefs = listOf(1.6, 0.0, 2.3))
        game(108, 14, 13, 14, live = false)
        game(1001, 11, 11, 12, live = true, score = "1:0", stream = true)
        game(2001, 11, 11, 12, live = true, score = "1:0", mainId = 1001)
        game(3001, 11, 11, 12, live = true, score = "4:2", mainId = 1001)
        game(1002, 32, 21, 22, live = false)
        game(1003, 11, 11, 12, live = false, score = "2:1", start = now - 24 * hour, finished = true)
        game(7001, 93, 301, 303, live = false, score = "2:0", start = now - 48 * hour, finished = true)
        game(961, 93, 301, 304, live = true, start = now - hour, stream = true, coefs = listOf(1.8, 0.0, 2.0))
        game(962, 93, 303, 310, live = false, start = now + 3 * hour, coefs = listOf(1.6, 0.0, 2.3))
        game(966, 102, 304, 306, live = true, start = now - hour, stream = true)
        game(967, 105, 312, 313, live = true, start = now - hour)
        game(968, 105, 311, 314, live = true, start = now - hour)
        game(963, 94, 320, 321, live = false, start = now + 24 * hour, coefs = listOf(2.1, 0.0, 2.6))
        // This replaces only the markets of the game added just before it, game 963.
        games[games.lastIndex] = games.last().copy(markets = listOf(Market(9631, "Player of the year: ZywOo", 2.1), Market(9632, "Player of the year: donk", 2.6)))
        game(964, 94, 302, 311, live = false, start = now + 30 * hour, stream = true)
        game(969, 101, 302, 315, live = false, start = now + 30 * hour)
        game(965, 104, 331, 332, live = true, start = now)
        game(970, 106, 331, 332, live = true, start = now)
        game(971, 107, 331, 332, live = true, start = now)
        game(972, 108, 331, 332, live = true, start = now)
        // The zone flag is not a parameter of game(), so it is set afterwards through update().
        listOf(1001L, 961L, 967L).forEach { update(it) { game -> game.copy(zone = true) } }
    }

    fun sport(id: Long) = sports.firstOrNull { it.id == id }

    fun champ(id: Long) = champs.firstOrNull { it.id == id }

    fun team(id: Long) = teams.firstOrNull { it.id == id }

    fun game(id: Long) = games.firstOrNull { it.id == id }

    fun update(id: Long, change: (Game) -> Game) {
        // For an id that is not seeded, game(id)!! throws a NullPointerException before the list
        // is written.
        games[games.indexOfFirst { it.id == id }] = change(game(id)!!)
    }

    /**
     * Discipline ids 3 and 4 are also sport ids, but those disciplines are not virtual. So
     * Basketball (3) is not cyber, while 40 and 308 are.
     */
    fun isCyber(sportId: Long) = sportId == ESPORTS || disciplines.any { it.virtual && it.id == sportId }

    /** The main games of the line (not finished, no sub-games). */
    fun line() = games.filter { !it.finished && it.mainId == 0L }

    companion object {
        const val ESPORTS = 40L
    }
}
