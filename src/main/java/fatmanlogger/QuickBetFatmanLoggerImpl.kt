/*
 * Exposes a FatmanLoggerImpl as its only property and declares no methods.
 */
package fatmanlogger

import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl

class QuickBetFatmanLoggerImpl(val logger: FatmanLoggerImpl)
