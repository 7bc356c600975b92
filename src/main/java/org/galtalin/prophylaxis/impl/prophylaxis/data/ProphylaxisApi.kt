package org.galtalin.prophylaxis.impl.prophylaxis.data

/** The backend's maintenance status endpoint: null while no maintenance runs. */
fun interface ProphylaxisApi {
    suspend fun status(): Maintenance?

    data class Maintenance(val code: Int, val message: String, val start: String = "", val end: String = "")
}
