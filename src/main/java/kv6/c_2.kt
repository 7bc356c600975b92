package kv6

import com.huawei.hmf.tasks.OnSuccessListener
import org.galtalin.services.mobile_services.impl.data.datasources.HuaweiSmsDataSource

/** The success listener of the SMS reader's start: it registers the data source's SMS receiver. */
class c_2(private val owner: HuaweiSmsDataSource, private val selector: Int) : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        owner.registerSmsReceiver()
    }
}
