// Stand-in for Huawei HMS push's instance id: it hands out one token per app id and scope, and
// refuses an empty app id.
package com.huawei.hms.aaid

import android.content.Context
import java.util.UUID

class HmsInstanceId private constructor() {
    private val tokens = HashMap<String, String>()

    fun getToken(appId: String, scope: String): String {
        require(appId.isNotEmpty()) { "No app id" }
        return tokens.getOrPut("$appId/$scope") { "hms-$scope-" + UUID.randomUUID() }
    }

    companion object {
        private val shared by lazy { HmsInstanceId() }

        fun getInstance(context: Context): HmsInstanceId = shared
    }
}
