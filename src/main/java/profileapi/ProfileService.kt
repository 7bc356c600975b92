/*
 * A suspend call for the user's profile, given a token, a language and three integer parameters;
 * the answer is wrapped in a ServerResponse.
 */
package profileapi

import network.ServerResponse
import profileresponses.ProfileResponse

interface ProfileService {
    suspend fun getProfile(
        token: String,
        lang: String,
        ref: Int,
        group: Int,
        whence: Int,
    ): ServerResponse<ProfileResponse>
}
