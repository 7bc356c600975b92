// Stand-in for Play services' Task: an already finished task with its result or its error.
package com.google.android.gms.tasks

class Task<T>(val result: T?, val exception: Exception? = null)
