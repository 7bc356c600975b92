/*
 * One rule entry: header, point text, link and optional deeplink, each nullable.
 */
package rulemodels

class RuleModelJson(val header: String?, val rulePoint: String?, val url: String?, val deeplink: String? = null)
