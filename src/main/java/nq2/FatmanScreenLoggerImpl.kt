/*
 * Holds one logger instance for screen logging to use.
 */
package nq2

import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl

class FatmanScreenLoggerImpl(val logger: FatmanLoggerImpl)
