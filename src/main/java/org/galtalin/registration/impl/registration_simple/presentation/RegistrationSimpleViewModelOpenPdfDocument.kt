/*
 * Opens a PDF document. When document checking is enabled in state, an unavailable document sends
 * DocumentUnavailableEvent and stops. Otherwise the load state is reset and the document is loaded
 * and sent with the provider authority.
 */
package org.galtalin.registration.impl.registration_simple.presentation

import java.io.File
import org.galtalin.info.api.models.DocRuleType
import registrationui.DocumentUnavailableEvent
import registrationui.OpenPdfDocumentEvent

internal suspend fun RegistrationSimpleViewModel.openPdfDocument(
    fileDir: File,
    docType: DocRuleType,
) {
    if (currentState.isDocumentCheckEnabled) {
        val checkAvailableDocument = checkDocumentAvailable(fileDir, docType)
        if (!checkAvailableDocument) {
            sendEvent(DocumentUnavailableEvent(special = true))
            return
        }
    }
    // The reset comes after the check, so an unavailable document leaves the load state untouched.
    documentLoadState.reset()
    val pdfDocument = documentRepository.load(fileDir, docType)
    sendEvent(
        OpenPdfDocumentEvent(
            pdfDocument = pdfDocument,
            pdfProviderAuthority = pdfProviderAuthority,
        ),
    )
}
