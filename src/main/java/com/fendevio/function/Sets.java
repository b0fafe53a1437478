/*
 * Set helpers: forEach runs the predicate on each element and returns the same set, filter
 * collects passing elements into a new HashSet, and findOne returns the last passing element in
 * iteration order, or null.
 */
package com.fendevio.function;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Sets {

	public static <I> Set<I> forEach(Set<I> colls,IPredicate<I> func) throws Exception{
		Iterator<I> its = colls.iterator();
		while(its.hasNext()){
			func.apply(its.next());
		}
		return colls;
	}
	
	public static  <I> Set<I> filter(Set<I> colls,IPredicate<I> func) throws Exception{
		Set<I> newColls = new HashSet<I>();
		Iterator<I> its = colls.iterator();
		while(its.hasNext()){
			I temp = its.next();
			if(func.apply(temp))
				newColls.add(temp);
		}
		return newColls;
	}
	
	public static <I> I findOne(Set<I> colls,IPredicate<I> func) throws Exception {
		I obj = null;
		Iterator<I> its = colls.iterator();
		while(its.hasNext()){
			I temp = its.next();
			if(func.apply(temp))
				obj = temp;
		}
		return obj;
	}
}
