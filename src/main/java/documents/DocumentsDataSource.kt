/*
 * Declares the documents API, whose response fields may all be null, along with two holders.
 * DocumentsDataSource asks its lambda for an API on every apiProvider call. DocumentsCache keeps
 * lists of documents in a concurrent map keyed by Int.
 */
package documents

import documentsmodel.Document
import java.util.concurrent.ConcurrentHashMap
import network.ServerResponse

data class DocumentResponse(val id: Int?, val name: String?, val type: Int?)

/** The backend's identity documents of a country. */
fun interface DocumentsApi {
    suspend fun getDocuments(countryId: Int, lang: String, type: Int, accept: String): ServerResponse<List<DocumentResponse>>
}

class DocumentsDataSource(private val api: () -> DocumentsApi) {
    fun apiProvider() = api()
}

class DocumentsCache(val cache: MutableMap<Int, List<Document>> = ConcurrentHashMap())
