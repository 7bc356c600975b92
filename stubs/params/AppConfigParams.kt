// Stand-in for the crash-reporting SDK (custom keys and user id of crash reports).
package params

class AppConfigParams private constructor() {
    val customKeys = HashMap<String, String>()
    @Volatile
    var reportedUserId: String = ""
        private set

    @Synchronized
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    @Synchronized
    fun setUserId(id: String) {
        reportedUserId = id
    }

    companion object {
        private val instance = AppConfigParams()

        fun getInstance(): AppConfigParams = instance
    }
}
