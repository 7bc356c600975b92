// Stand-in for the mobile push services (Firebase messaging, Huawei HMS): it records the users
// that registered for pushes.
package stubs.push

class PushService {
    val registeredUsers = ArrayList<String>()

    @Synchronized
    fun register(userId: String) {
        registeredUsers += userId
    }
}
