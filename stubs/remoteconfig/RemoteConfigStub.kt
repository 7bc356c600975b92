// Stand-in for the config backend's remote config: the last config that it sent, which a test
// may replace.
package stubs.remoteconfig

import org.galtalin.remoteconfig.domain.models.RemoteConfigModel

class RemoteConfigStub {
    var config = RemoteConfigModel()
}
