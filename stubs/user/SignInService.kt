// Stand-in for the backend's sign-in service and user profile endpoint: it holds the session of
// the user who signed in earlier (null token = guest) and that user's profile.
package stubs.user

import org.galtalin.app_start.impl.presentation.command.user.UserCommand
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.galtalin.onexuser.domain.models.VerificationStatusEnum
import org.galtalin.onexuser.domain.user.model.UserActivationType

class SignInService {
    var token: String? = null
    var sessionValid = true
    var profile = UserCommand.ProfileInfo(
        id = 1L,
        verificationStatus = VerificationStatusEnum.VERIFICATION_SUCCESSFUL,
        phone = "+10000000001",
        activationType = UserActivationType.PHONE,
    )
    var userId: Long? = null

    /** A refresh of an ended session signs the user out. */
    fun refresh() {
        if (!sessionValid) token = null
    }

    fun profile(token: String): UserCommand.ProfileInfo =
        if (token == this.token) profile else throw UnauthorizedException()
}
