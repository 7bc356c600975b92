/*
 * A shorter name for a Float Animatable that uses a one-dimensional vector.
 */
package androidx.compose.animation.core

typealias d_2 = Animatable<Float, AnimationVector1D>
