package links

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens this url in the browser and returns it. */
fun String.openBrowserForResult(context: Context): String {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    return this
}
