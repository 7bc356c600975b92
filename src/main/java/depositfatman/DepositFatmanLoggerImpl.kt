/*
 * Holds a fatman logger for deposit logging.
 */
package depositfatman

import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl

class DepositFatmanLoggerImpl(val fatmanLogger: FatmanLoggerImpl)
