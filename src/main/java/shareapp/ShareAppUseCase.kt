package shareapp

import model.ShareAppItem

/** The text that "Share app" sends: the app's download link. */
class ShareAppUseCase(private val links: suspend () -> List<ShareAppItem>) {
    class Result(val text: String)

    suspend operator fun invoke() = Result(links().first().link)
}
