/*
 * The app's full, short and deep links, none nullable here.
 */
package sharemodels

data class ShareAppLinkResult(val link: String, val shortLink: String, val deepLink: String)
