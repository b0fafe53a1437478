package com.fendevio.findpath;

/**
 * A link from a Node to a neighbour, held in Node.links.
 */
public class Link {
}
