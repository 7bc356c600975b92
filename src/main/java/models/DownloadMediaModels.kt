/*
 * A downloaded image or video as its content length and an open stream.
 */
package models

import java.io.InputStream

class DownloadImageModel(val contentLength: Long, val stream: InputStream)

class DownloadVideoModel(val contentLength: Long, val stream: InputStream)
