// Stand-in for the device's QR scanner (the camera reading a QR sign-in request): [scanned] is the request
// that it reads next, none when it reads nothing.
package stubs.qrscanner

import qrauth.TemporaryTokenSource

class QrScannerStub(var scanned: TemporaryTokenSource? = TemporaryTokenSource("qr-1001", "guid-1001", "Email")) {
    fun scan() = scanned
}
