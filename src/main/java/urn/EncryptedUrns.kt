package urn

/** A background media urn in its stored form, for a first download or an update of the background. */
sealed class EncryptedVideoUrn(val value: String)

class StartEncryptedVideoUrn(value: String) : EncryptedVideoUrn(value)

class UpdateEncryptedVideoUrn(value: String) : EncryptedVideoUrn(value)

sealed class EncryptedPreviewUrn(val value: String)

class StartEncryptedPreviewUrn(value: String) : EncryptedPreviewUrn(value)

class UpdateEncryptedPreviewUrn(value: String) : EncryptedPreviewUrn(value)
