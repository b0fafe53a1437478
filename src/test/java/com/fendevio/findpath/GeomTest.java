/*
 * Checks GeomMath's segment tests, cross products, crossing points and areas with small
 * coordinates whose answers are easy to work out by hand. It also checks that Node.clone gives an
 * independent links list and that dispose resets a node's fields.
 */
package com.fendevio.findpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class GeomTest {

	static Point p(double x, double y) {
		return new Point(x, y);
	}

	@Test
	void segmentsCrossProductsAndPassability() {
		assertTrue(GeomMath.isIntersect(p(0, 0), p(10, 10), p(0, 10), p(10, 0)));
		assertFalse(GeomMath.isIntersect(p(0, 0), p(1, 1), p(5, 5), p(6, 6)));
		// The segments only touch at (10,0): isIntersect counts that, and isIntersect2 on the next
		// line does not.
		assertTrue(GeomMath.isIntersect(p(0, 0), p(10, 0), p(10, 0), p(10, 10)));
		assertFalse(GeomMath.isIntersect2(p(0, 0), p(10, 0), p(10, 0), p(10, 10)));
		assertTrue(GeomMath.isIntersect2(p(0, 0), p(10, 10), p(0, 10), p(10, 0)));
		assertTrue(GeomMath.isIntersect2(p(0, 0), p(4, 4), p(2, 0), p(0, 2)));
		// The cross product of (p1-p0) and (p2-p0): (1,0)x(0,1) = 1*1 - 0*0 = 1, and swapping the
		// points gives -1.
		assertEquals(1, GeomMath.multiply(p(1, 0), p(0, 1), p(0, 0)));
		assertEquals(-1, GeomMath.multiply(p(0, 1), p(1, 0), p(0, 0)));
		assertTrue(GeomMath.acrossAble(p(5, 5), p(0, 0), p(10, 0), p(0, 10), p(10, 10)));
		assertFalse(GeomMath.acrossAble(p(5, 5), p(0, 0), p(10, 0), p(5, 10), p(10, 10)));
	}

	@Test
	void crossingPointsAndAreas() {
		// The lines y = 2x + 1 and y = -x + 4 meet at (1,3).
		Point cross = GeomMath.getAcrossPoint(p(0, 1), p(1, 3), p(0, 4), p(1, 3), false);
		assertEquals(1, cross.x, 1e-9);
		assertEquals(3, cross.y, 1e-9);
		// The vertical line x = 2 meets y = x at y = 2; the next case puts the vertical line
		// second and gives y = 3.
		Point vertical = GeomMath.getAcrossPoint(p(2, 0), p(2, 10), p(0, 0), p(10, 10), false);
		assertEquals(2, vertical.y, 1e-9);
		Point otherVertical = GeomMath.getAcrossPoint(p(0, 0), p(10, 10), p(3, 0), p(3, 10), false);
		assertEquals(3, otherVertical.y, 1e-9);
		// The segments do not reach each other, so false gives null. true extends them to lines: y
		// = x and y = 2x - 10 meet at x = 10.
		assertNull(GeomMath.getAcrossPoint(p(0, 0), p(1, 1), p(5, 0), p(6, 2), false));
		assertEquals(10, GeomMath.getAcrossPoint(p(0, 0), p(1, 1), p(5, 0), p(6, 2), true).x, 1e-9);

		assertEquals(6, GeomMath.getTriangleArea(p(0, 0), p(4, 0), p(0, 3)), 1e-9);
		// Half the cross product: (6*6 - 2*2) / 2 = 16.
		assertEquals(16, GeomMath.getTriangleArea(p(0, 0), p(6, 2), p(2, 6)), 1e-9);
		// From side lengths: the 3-4-5 right triangle has area 6.
		assertEquals(6, GeomMath.getTriangleArea2(3, 4, 5), 1e-9);
		// A 4 by 4 square listed in order has area 16.
		assertEquals(16, GeomMath.getPolyArea(Arrays.asList(p(0, 0), p(4, 0), p(4, 4), p(0, 4))), 1e-9);
	}

	@Test
	void nodesResetAndClone() throws Exception {
		Node node = new Node();
		node.x = 3;
		node.f = 1;
		node.isSafe = true;
		node.links.add(new Link());
		// The clone's links list is a distinct list with equal contents, so disposing the original
		// below leaves the copy's x of 3 and its one link intact.
		Node copy = node.clone();
		assertNotSame(node.links, copy.links);
		assertEquals(node.links, copy.links);
		// dispose sets x to 0, f to NaN and empties links, but leaves isSafe true.
		node.dispose();
		assertEquals(0, node.x);
		assertTrue(Double.isNaN(node.f));
		assertTrue(node.links.isEmpty());
		assertTrue(node.isSafe);
		assertEquals(3, copy.x);
		assertEquals(1, copy.links.size());
	}
}
