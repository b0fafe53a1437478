/*
 * Static plane-geometry helpers over Point: point equality within a tolerance, segment
 * intersection tests built on the cross-product helper multiply, intersection points via
 * slope-intercept form, and triangle and polygon areas. The intersection tests and acrossAble rest
 * on multiply, and getPolyArea splits a polygon into triangles measured by getTriangleArea.
 */
package com.fendevio.findpath;

import java.util.ArrayList;
import java.util.List;

public class GeomMath {
	/**
	 * Used only by isEuqalPoint: coordinates closer than this on both axes count as the same
	 * point.
	 */
	private static final Double EP = 1e-6;

	/**
	 * <b>function:</b> 判断两点是否相同
	 */
	public static boolean isEuqalPoint(Point p1, Point p2) {
		if (Math.abs(p1.x - p2.x) < EP && Math.abs(p1.y - p2.y) < EP) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <b>function:</b> 判断线段是否相交
	 */
	public static boolean isIntersect(Point p1, Point p2, Point p3, Point p4) {
		if ((Math.max(p1.x, p2.x) >= Math.min(p3.x, p4.x))
				&& (Math.max(p3.x, p4.x) >= Math.min(p1.x, p2.x))
				&& (Math.max(p1.y, p2.y) >= Math.min(p3.y, p4.y))
				&& (Math.max(p3.y, p4.y) >= Math.min(p1.y, p2.y))) {

			// Straddle test: each segment's endpoints must lie on opposite sides of, or on, the
			// other's line; zero products let touching count as intersecting.
			if (multiply(p3, p2, p1) * multiply(p2, p4, p1) >= 0 && multiply(p1, p4, p3) * multiply(p4, p2, p3) >= 0) {
				return true;
			}

			return false;
		} else
			return false;
	}

	/**
	 * <b>function:</b> 判断两条线段是否相交，端点重合不算相交
	 */
	public static boolean isIntersect2(Point p1, Point p2, Point p3, Point p4) {
		if (isIntersect(p1, p2, p3, p4) && !isEuqalPoint(p1, p3) && !isEuqalPoint(p1, p4) && !isEuqalPoint(p2, p3)
				&& !isEuqalPoint(p2, p4)) {
			return true;
		}
		return false;
	}

	/**
	 * 计算叉积
	 */
	public static int multiply(Point sp, Point ep, Point op) {
		// Cross product of (sp−op) and (ep−op); e.g. sp=(1,0), ep=(0,1), op=(0,0) gives 1, and
		// swapping sp and ep gives -1. The cast to int drops any fraction.
		return (int) ((sp.x - op.x) * (ep.y - op.y) - (ep.x - op.x) * (sp.y - op.y));
	}

	/**
	 * <b>function:</b> 判断能否穿过
	 * 
	 * @param cn
	 *            障碍点
	 * @param ln1
	 *            障碍点的左点
	 * @param ln2
	 *            障碍点的右点
	 * @param sn
	 *            人物点
	 * @param en
	 *            目标点
	 */
	public static boolean acrossAble(Point cn, Point ln1, Point ln2, Point sn, Point en) {
		// Holds when the cross products of ln1 with cn and of cn with ln2 about sn have opposite
		// signs or one is zero, and the same holds about en.
		if (multiply(ln1, cn, sn) * multiply(cn, ln2, sn) <= 0 && multiply(ln1, cn, en) * multiply(cn, ln2, en) <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * <b>function:</b> 取线段交点
	 * 
	 * @param isMax
	 *            为false时先判断是否相交，不相交返回null
	 */
	public static Point getAcrossPoint(Point p1, Point p2, Point p3, Point p4, boolean isMax) {
		// With isMax true the test is skipped and the crossing of the two infinite lines is
		// returned.
		if (!isMax && !isIntersect(p1, p2, p3, p4)) {
			return null;
		}
		Point p = new Point(0, 0);
		double a = 0, b = 0;
		double c = 0, d = 0;
		int type = 0;

		if (p1.x == p2.x) { // 垂直于X轴
			type = 1;
		} else {
			a = ((p1.y - p2.y) * 1.0 / (p1.x - p2.x));
			b = (p1.y - a * p1.x);
		}

		if (p3.x == p4.x) {// 垂直于X轴
			type = 2;
		} else {
			c = ((p3.y - p4.y) * 1.0 / (p3.x - p4.x));
			d = (p3.y - c * p3.x);

		}

		// Example: (0,0)-(2,2) gives a=1, b=0, and (0,2)-(2,0) gives c=-1, d=2, so x=(2-0)/(1+1)=1
		// and y=1.
		if (type == 0) {
			p.x = (d - b) / (a - c);
			p.y = (a * p.x + b);
		} else if (type == 1) {
			p.x = p1.x;
			p.y = (c * p.x + d);
		} else if (type == 2) {
			p.x = p3.x;
			p.y = (a * p.x + b);
		}
		return p;
	}

	/**
	 * <b>function:</b> 获取三角形面积
	 */
	public static Double getTriangleArea(Point p1, Point p2, Point p3) {
		double maxX = Math.max(p1.x, Math.max(p2.x, p3.x));
		double minX = Math.min(p1.x, Math.min(p2.x, p3.x));
		double maxY = Math.max(p1.y, Math.max(p2.y, p3.y));
		double minY = Math.min(p1.y, Math.min(p2.y, p3.y));
		// Subtracts from the bounding box the right triangle spanned by each side; a vertex that
		// is not a box corner leaves an extra rectangle, removed below.
		double area = (maxX - minX) * (maxY - minY);
		area -= Math.abs((p1.x - p2.x) * (p1.y - p2.y)) / 2;
		area -= Math.abs((p1.x - p3.x) * (p1.y - p3.y)) / 2;
		area -= Math.abs((p3.x - p2.x) * (p3.y - p2.y)) / 2;
		List<Point> ps = new ArrayList<Point>();
		double m1x = 0,m1y = 0, m2x = 0, m2y = 0;
		
		if (!(p1.x == maxX || p1.x == minX) || !(p1.y == maxY || p1.y == minY)) {
			ps.add(p1);
			if (p1.x == minX) {
				m1x = minX;
				m2x = maxX;
			} else {
				m1x = maxX;
				m2x = minX;
			}
			if (p1.y == minY) {
				m1y = maxY;
				m2y = minY;
			} else {
				m1y = minY;
				m2y = maxY;
			}
		}
		if (!(p2.x == maxX || p2.x == minX) || !(p2.y == maxY || p2.y == minY)) {
			ps.add(p2);
			if (p2.x == minX) {
				m1x = minX;
				m2x = maxX;
			} else {
				m1x = maxX;
				m2x = minX;
			}
			if (p2.y == minY) {
				m1y = maxY;
				m2y = minY;
			} else {
				m1y = minY;
				m2y = maxY;
			}
		}
		if (!(p3.x == maxX || p3.x == minX) || !(p3.y == maxY || p3.y == minY)) {
			ps.add(p3);
			if (p3.x == minX) {
				m1x = minX;
				m2x = maxX;
			} else {
				m1x = maxX;
				m2x = minX;
			}
			if (p3.y == minY) {
				m1y = maxY;
				m2y = minY;
			} else {
				m1y = minY;
				m2y = maxY;
			}
		}

		if (ps.size() == 1) {
			double x = ps.get(0).x;
			double y = ps.get(0).y;
			// Example: (0,0),(4,4),(1,3) gives 16-8-1.5-1.5=5; only (1,3) is not a corner, and the
			// smaller rectangle, between it and (0,4), has area 1, leaving 4.
			area -= Math.min(Math.abs((x - m1x) * (y - m1y)), Math.abs((x - m2x) * (y - m2y)));
		}
		return area;
	}

	/**
	 * <b>function:</b> 根据三角形的三条边来算面积
	 */
	public static double getTriangleArea2(double a, double b, double c) {
		double p = (a + b + c) / 2;
		// Heron's formula with p as the half perimeter; sides 3, 4, 5 give p=6 and
		// sqrt(6·3·2·1)=6.
		return Math.sqrt(p * (p - a) * (p - b) * (p - c));
	}
	
	/**
	 * 计算多边形面积
	 * @param ps 多边形的顶点集合
	 */
	public static double getPolyArea(List<Point> ps) {
		double area = 0;
		// Fan from vertex 0: n vertices give n-2 triangles, and fewer than three vertices give 0.
		for(int i=0;i<ps.size()-2;i++) {
			area += getTriangleArea(ps.get(0), ps.get(i + 1), ps.get(i + 2));
		}
		return area;
	}
}
