package fatmanvalues

import logitems.LogItem

/** The option that an event of the in-house event log reports. */
class FatmanOptionValue(value: String) : LogItem(value)
