/*
 * Five item kinds a sports collection can lay out, four rectangles and a labelled circle.
 */
package org.galtalin.uikit_sport.sport_collection.models

enum class SportsCollectionType { RECTANGLE_S, RECTANGLE_M, RECTANGLE_L, RECTANGLE_S_WITH_HEADER, CIRCLE_WITH_LABEL }
