package org.galtalin.ui_core.exception

/** A downloaded or stored file that can't be read back. */
class CorruptedFileException : Exception()
