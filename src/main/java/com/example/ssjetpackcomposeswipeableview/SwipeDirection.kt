/*
 * Enumerates the swipe directions left, right and both together.
 */
package com.example.ssjetpackcomposeswipeableview

enum class SwipeDirection {
    LEFT, RIGHT, BOTH
}
