/*
 * Holds the line-up repository through which line-up data is obtained.
 */
package lineupdomain

class LineUpDataSourceProviderImpl(val repository: LineUpRepositoryImpl)
