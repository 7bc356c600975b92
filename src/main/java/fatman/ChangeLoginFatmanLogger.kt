/*
 * Holds a FatmanLoggerImpl as a public property and declares no methods of its own.
 */
package fatman

import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl

class ChangeLoginFatmanLogger(val fatmanLogger: FatmanLoggerImpl)
