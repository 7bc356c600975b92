package images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL

/** Loads an image for a notification; no URL or a failed load gives null. */
object BitmapLoader {
    fun load(context: Context, url: String?, onLoaded: (Bitmap?) -> Unit) {
        val bitmap = url?.let { runCatching { URL(it).openStream().use(BitmapFactory::decodeStream) }.getOrNull() }
        onLoaded(bitmap)
    }
}
