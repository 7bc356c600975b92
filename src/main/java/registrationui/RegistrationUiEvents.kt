/*
 * Registration UI events: open a phone picker, report a document as unavailable, or open a PDF
 * file through a provider authority.
 */
package registrationui

import java.io.File
import org.galtalin.picker.api.presentation.PickerParams

class ShowPhonePickerEvent(val pickerParams: PickerParams.Phone)

class DocumentUnavailableEvent(val special: Boolean)

class OpenPdfDocumentEvent(val pdfDocument: File, val pdfProviderAuthority: String)
