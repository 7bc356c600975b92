/*
 * Holds the generator that creates backend API clients for callers.
 */
package network

class ServiceHolder(val serviceGenerator: ServiceGenerator)
