/*
 * Distinguishes a simple tap from a long tap.
 */
package org.galtalin.coupon.api.presentation

enum class ClickType { SimpleTap, LongTap }
