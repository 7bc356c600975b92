package eventlogger

/** The app's wrapper of the analytics SDK's point events; the app's graph hands it the logger. */
object FirebaseEventLogger {
    var logEvent: (event: String, key: String, value: String) -> Unit = { _, _, _ -> }

    fun sendPointEvent(category: String, label: String, id: String, action: String) = logEvent(action, label, "$category:$id")
}
