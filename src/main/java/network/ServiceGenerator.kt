package network

import kotlin.reflect.KClass

/** Makes the client of one backend API interface. */
interface ServiceGenerator {
    fun <T : Any> getService(service: KClass<T>): T
}
