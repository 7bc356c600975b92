/*
 * Holds the OkHttp call factory through which font files are fetched.
 */
package org.galtalin.cyber.game.core.data.datasource

import okhttp3.Call

class TypefaceLoaderRemoteDataSource(val callFactory: Call.Factory)
