/*
 * Emits an open-information event carrying the full document rules file that the info repository
 * returns for filesDir.
 */
package org.galtalin.promotions.paymentconsultant.presentation

import java.io.File

import org.galtalin.info.api.models.DocRuleType

internal suspend fun PaymentConsultantViewModel.onOpenInformation(filesDir: File) {
    events.emit(
        PaymentConsultantEvent.OpenInformationEvent(
            infoRepository.getDocRuleFile(filesDir, DocRuleType.FULL_DOC_RULES)
        )
    )
}
