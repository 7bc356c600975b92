// Stand-in for the backend's server-time endpoint: the server's clock runs offsetMillis ahead of
// the device's.
package stubs.time

class ServerClockStub {
    var offsetMillis = 0L

    fun serverTimeMillis(): Long = System.currentTimeMillis() + offsetMillis
}
