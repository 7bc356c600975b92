/*
 * Wraps one repository of any type as a read-only property.
 */
package org.galtalin.statistic.common.data

class RepositoryHolder<T>(val repository: T)
