package fatmanlogger

import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl

/** The quick-bet settings' events of the in-house event log. */
class QuickBetFatmanLoggerImpl(val logger: FatmanLoggerImpl)
