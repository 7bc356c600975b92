package staticfiles

import android.net.Uri
import host.HostHolder

/** A file on the backend's static-files host. */
class StaticFileUrl private constructor(val uri: Uri) {
    companion object {
        fun fromPath(path: String): StaticFileUrl =
            StaticFileUrl(Uri.parse(HostHolder.host.trimEnd('/') + "/" + path.trimStart('/')))
    }
}
