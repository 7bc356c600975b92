/*
 * Outcome of an image preload: success or failure.
 */
package org.galtalin.cyber.game.core.domain

enum class Flag { SUCCESS, FAILURE }
