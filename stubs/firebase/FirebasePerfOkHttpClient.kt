// Stand-in for Firebase Performance Monitoring's OkHttp wrapper: the call runs unmeasured.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
