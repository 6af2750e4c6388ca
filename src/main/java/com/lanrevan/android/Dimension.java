/*
 * A plain mutable holder of an int width and height, both set by its constructor.
 */
package com.lanrevan.android;

// The width and height of the screen that a graph is drawn on
public class Dimension {
	public int width;
	public int height;

	public Dimension(int width, int height) {
		this.width= width;
		this.height= height;
	}
}
