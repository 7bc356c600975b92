/*
 * Sport repository that holds the dictionaries database and a Gson converter and has no other
 * members.
 */
package org.galtalin.betting.core.dictionaries.sport.data

import com.google.gson.Gson
import org.galtalin.betting.core.dictionaries.DictionariesDb

class SportRepositoryImpl(val localDataSource: DictionariesDb, val jsonConverter: Gson)
