// Stand-in for Huawei HMF's Task: an already finished task; c adds a success listener and b a
// failure listener, each called at once.
package com.huawei.hmf.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

class Task<T>(private val result: T, private val exception: Exception?) {
    fun c(listener: OnSuccessListener<T>): Task<T> = apply { if (exception == null) listener.onSuccess(result) }

    fun b(listener: OnFailureListener): Task<T> = apply { exception?.let(listener::onFailure) }
}
