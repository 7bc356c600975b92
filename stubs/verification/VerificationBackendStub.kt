// Stand-in for the backend's verification status: whether the user's deposits and withdrawals are
// blocked until the account is verified.
package stubs.verification

class VerificationBackendStub {
    var payInBlocked = false
    var payOutBlocked = false
}
