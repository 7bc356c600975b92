package ox3

/** Sports whose finished games the statistic screen can't show: their results open the cyber statistic. */
object GameIdsProvider {
    private val unavailable = listOf(40L)

    fun getUnAvailableGameIdsUseCase(): List<Long> = unavailable
}
