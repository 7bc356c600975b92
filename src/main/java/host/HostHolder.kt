package host

/** The backend host resolved at start. */
object HostHolder {
    @Volatile
    var host: String = ""
}
