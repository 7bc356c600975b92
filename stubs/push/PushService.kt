// Stand-in for the betting platform's push registration endpoint (the server side; the device's
// Firebase and Huawei push SDKs stand in stubs/gms and stubs/hms): it records the users that
// registered for pushes.
package stubs.push

class PushService {
    val registeredUsers = ArrayList<String>()

    @Synchronized
    fun register(userId: String) {
        registeredUsers += userId
    }
}
