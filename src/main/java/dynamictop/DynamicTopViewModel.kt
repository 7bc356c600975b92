package dynamictop

/** The statistic event "dynamic top screen shown". */
object DynamicTopViewModel
