package mn

import com.huawei.hmf.tasks.OnFailureListener

/** The failure listener of the SMS reader's start: it reports the error. */
class o_2(private val selector: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        e.printStackTrace()
    }
}
