/*
 * A document kind with its numeric id, display name and type code.
 */
package documentsmodel

data class Document(val id: Int, val name: String, val type: Int)
