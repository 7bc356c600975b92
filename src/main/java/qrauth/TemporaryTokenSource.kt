package qrauth

/** A scanned QR sign-in request: its temporary token, and how the user confirms it ("Email" or "Sms"). */
data class TemporaryTokenSource(val token: String, val guid: String, val type: String, val phones: List<String> = emptyList())
