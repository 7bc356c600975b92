/*
 * Router under the name AppRouter; both names mean the same type.
 */
package navigation

typealias AppRouter = Router
