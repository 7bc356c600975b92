package org.galtalin.betting.core.dictionaries.sport.data

import com.google.gson.Gson
import org.galtalin.betting.core.dictionaries.DictionariesDb

/** The sports dictionary stored on the device. */
class SportRepositoryImpl(val localDataSource: DictionariesDb, val jsonConverter: Gson)
