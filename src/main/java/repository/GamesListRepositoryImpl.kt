package repository

import kotlinx.coroutines.flow.MutableStateFlow

interface GamesListRepository

/** The cyber games lists' data; [GamesListDataSource.state] tells whether they show the virtual page. */
class GamesListRepositoryImpl(val dataSource: GamesListDataSource = GamesListDataSource()) : GamesListRepository

class GamesListDataSource {
    val state = MutableStateFlow(false)
}

class GamesListUseCase(val repository: GamesListRepository)
