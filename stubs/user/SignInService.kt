// Stand-in for the backend's sign-in service and user profile endpoint: it holds the session of
// the user who signed in earlier (null token = guest) and that user's profile.
package stubs.user

class SignInService {
    var token: String? = null
}
