/*
 * Implementers receive the tapped cell's adapter position, counted from zero in grid order.
 */
package com.ixlerel.dev18615.app688916;

/**
 * Told when the photo at a grid position is tapped.
 */
public interface PhotoClickListener {

    void openContent(int index);
}
