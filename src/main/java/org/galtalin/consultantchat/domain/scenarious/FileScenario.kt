package org.galtalin.consultantchat.domain.scenarious

import filecheck.FileCheckResult
import java.io.File

/** Checks a file before the chat sends it: readable, at most [maxSize] bytes, of a type the chat takes. */
class FileScenario(private val maxSize: Long = 10L * 1024 * 1024, private val extensions: Set<String> = setOf("jpg", "jpeg", "png", "pdf", "txt", "doc", "docx")) {
    fun process(file: File): FileCheckResult = when {
        !file.canRead() -> FileCheckResult.Unknown
        file.length() > maxSize -> FileCheckResult.TooLarge(maxSize)
        file.extension.lowercase() !in extensions -> FileCheckResult.UnsupportedType()
        else -> FileCheckResult.Ok
    }
}
