/*
 * Repository that forwards line-up requests straight to the remote data source.
 */
package lineupdomain

class LineUpRepositoryImpl(val remoteDataSource: LineUpRemoteDataSource) {
    suspend fun getLineUp(gameId: String, withChanges: Boolean): LineUpModel = remoteDataSource.loadLineUp(gameId, withChanges)
}
