// Stand-in for the HTTP client that makes the backend's API clients (Retrofit in the real app):
// it hands out the in-process backend stand-ins that implement the requested API interface.
package network

import kotlin.reflect.KClass

class StubServiceGenerator(private val services: List<Any>) : ServiceGenerator {
    override fun <T : Any> getService(service: KClass<T>): T =
        service.java.cast(services.first { service.isInstance(it) })
}
