// Stand-in for the sign-in service's session: the signed-in user's token, profile country and
// language, as the backend stand-ins of this folder check them.
package stubs.user

class UserSessionStub {
    var token: String = "user-token-1"
    var countryId: String = "1"
    var language: String = "en"
}
