/*
 * A log item whose value is the given option string, unchanged.
 */
package fatmanvalues

import logitems.LogItem

class FatmanOptionValue(value: String) : LogItem(value)
