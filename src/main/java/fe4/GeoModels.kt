/*
 * Three id-and-name geo models; this Document adds a code and differs from
 * documentsmodel.Document.
 */
package fe4

data class City(val id: Int, val name: String)

data class DomainStateItem(val id: Int, val name: String)

data class Document(val id: Int, val name: String, val code: Int)
