package remote

import kotlin.reflect.KClass

/** Makes a media host client whose requests ask for the bytes from [rangeStart] on. */
interface MediaServiceGenerator {
    fun <T : Any> getService(service: KClass<T>, rangeStart: Long): T
}

class ImageServiceHolder(val serviceGenerator: MediaServiceGenerator)

class VideoServiceHolder(val serviceGenerator: MediaServiceGenerator)
