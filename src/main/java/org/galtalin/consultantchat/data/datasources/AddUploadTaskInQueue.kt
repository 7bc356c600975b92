/*
 * Queues a file upload for a local chat message as a one-time UploadWorker job. The job runs only
 * with a connected network. It carries the message id and file path as input data and is named and
 * tagged by their concatenation.
 */
package org.galtalin.consultantchat.data.datasources

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import org.galtalin.consultantchat.presentation.workers.UploadWorker

internal fun DownloadFileLocalDataSource.addUploadTaskInQueue(
    localMessageId: String,
    filePath: String
) {
    val workManager = WorkManager.getInstance(
        context.applicationContext
    )

    // Until any network connection is available, WorkManager holds the request without running it.
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    // These keys are plain string literals, so any code that reads this input data must use
    // exactly the same strings.
    val operationIdData = Data.Builder()
        .putString("BUNDLE_LOCAL_MESSAGE_ID", localMessageId)
        .putString("BUNDLE_FILE_PATH", filePath)
        .build()

    // The message id followed by the file path serves as both tag and unique work name
    val workRequest = OneTimeWorkRequest.Builder(UploadWorker::class.java)
        .setConstraints(constraints)
        .setInputData(operationIdData)
        .addTag("$localMessageId$filePath")
        .build()

    // KEEP drops this request if unfinished work with the same name exists, so repeated calls
    // queue only one upload. For example, id "m1" and path "/a.jpg" give the name "m1/a.jpg".
    workManager.enqueueUniqueWork("$localMessageId$filePath", ExistingWorkPolicy.KEEP, workRequest)
}
