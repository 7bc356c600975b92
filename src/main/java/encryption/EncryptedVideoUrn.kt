/*
 * Gives urn's EncryptedVideoUrn a local name in the encryption package.
 */
package encryption

typealias EncryptedVideoUrn = urn.EncryptedVideoUrn
