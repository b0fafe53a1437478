/*
 * Path-search node holding coordinates, cost fields f, g and h, walk and attack flags, a parent
 * link for rebuilding a path, and outgoing links. reInit clears search state for reuse, and
 * dispose also resets position and flags.
 */
package com.fendevio.findpath;

import com.fendevio.actor.log.FendevioLog;

import java.util.ArrayList;
import java.util.List;

public class Node implements Cloneable {
	public int x;

	public int y;

	public double f;

	public double g;

	public double h;
	
	public boolean walkable = true;
	
	public boolean canAttack = true;
	
	public boolean isSafe = false;

	public Node parent;

	public int version = 1;

	public List<Link> links = new ArrayList<Link>();
	
	public void dispose() {
		walkable = true;
		canAttack = true;
		x = 0;
		y = 0;
		reInit();
	}

	public void reInit() {
		if (links.size() > 0) links.clear();
		parent = null;
		version = 1;
		// Costs are set to NaN rather than 0, so every comparison with them is false until they
		// are assigned.
		f = Double.NaN;
		g = Double.NaN;
		h = Double.NaN;
	}

	@Override
	public String toString() {
		return "x:" + x + " y:" + y;
	}

	/**
	 * 复制全部属性，links复制为新列表；
	 * 如果只需要复制部分节点属性，应手动设置需要保留的属性
	 */
	@Override
	protected Node clone() throws CloneNotSupportedException {
		try {
			Node v = (Node) super.clone();
			v.x = x;
			v.y = y;
			v.f = f;
			v.g = g;
			v.h = h;
			v.walkable = walkable;
			v.canAttack = canAttack;
			v.isSafe = isSafe;
			v.parent = parent;
			v.version = version;
			// Only links gets a new list; the Link objects and parent stay shared with the
			// original.
			v.links = new ArrayList<Link>(links);
			return v;
		} catch (CloneNotSupportedException e) {
			FendevioLog.error("Node.clone:",e);
			throw new InternalError();
		}
	}


}
