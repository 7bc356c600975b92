package rulemodels

class RuleModelJson(val header: String?, val rulePoint: String?, val url: String?)
