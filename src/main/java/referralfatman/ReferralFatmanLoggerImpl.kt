/*
 * Holds one FatmanLoggerImpl and has no methods of its own.
 */
package referralfatman

import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl

class ReferralFatmanLoggerImpl(val fatmanLogger: FatmanLoggerImpl)
