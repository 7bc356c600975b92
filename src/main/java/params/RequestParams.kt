package params

/** The query parameters of a request, in the order they are put. */
class RequestParams : LinkedHashMap<String, Any>()
