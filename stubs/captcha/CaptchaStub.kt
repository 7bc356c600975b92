// Stand-in for the captcha provider: an action passes at once unless userActionRequired names it; then the
// user's solution gives the action's proof of work.
package stubs.captcha

import org.galtalin.captcha.api.domain.model.CaptchaResult
import org.galtalin.captcha.api.domain.model.CaptchaService
import pow.PowWrapper

class CaptchaStub : CaptchaService {
    val userActionRequired = mutableSetOf("change_login")

    override suspend fun check(method: String) =
        if (method in userActionRequired) CaptchaResult.UserActionRequired(method) else CaptchaResult.Success(PowWrapper.solve(method))

    override suspend fun solve(method: String) = CaptchaResult.Success(PowWrapper.solve("$method:solved"))
}
