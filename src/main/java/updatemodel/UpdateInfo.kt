package updatemodel

/** The store update check's answer; an empty [updateUrl] means no update. */
data class UpdateInfo(val updateUrl: String)
