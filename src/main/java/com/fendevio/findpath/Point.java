package com.fendevio.findpath;

/**
 * A point on the plane, as GeomMath reads and writes it.
 */
public class Point {
	public double x;

	public double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
