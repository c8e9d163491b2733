/*
 * Has a single method, so one small class or lambda can implement it.
 */
package com.ixlerel.dev18615.app928132;

/**
 * Receives a tap on a photo of the grid, by its adapter position.
 */
public interface PhotoClickListener {

    void openPhoto(int position);
}
