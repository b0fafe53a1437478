/*
 * Static map helpers that feed keys or values to an IPredicate. The each methods call it for every
 * entry and return the same map; the filter methods copy passing entries into a new HashMap, so
 * source order is not kept; findValue and findKey return a matching value or key. An exception
 * from the predicate stops the walk and propagates.
 */
package com.fendevio.function;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Maps {

	/**
	 * 对每个key执行func
	 * 
	 * @param colls
	 * @param func
	 * @return 原Map
	 */
	public static <K,V> Map<K,V> eachForKey(Map<K,V> colls,IPredicate<K> func) throws Exception{
		Set<K> keys = colls.keySet();
		Iterator<K> its = keys.iterator();
		while(its.hasNext()){
			func.apply(its.next());
		}
		return colls;
	}
	
	/**
	 * 对每个value执行func
	 * 
	 * @param colls
	 * @param func
	 * @return 原Map
	 */
	public static <K,V> Map<K,V> eachForValue(Map<K,V> colls,IPredicate<V> func) throws Exception{
		Collection<V> values = colls.values();
		Iterator<V> its = values.iterator();
		while(its.hasNext()){
			func.apply(its.next());
		}
		return colls;
	}
	
	/**
	 * filter key
	 * @param colls
	 * @param func
	 * @return
	 * @throws Exception
	 */
	public static  <K,V> Map<K,V> filterForKey(Map<K,V> colls,IPredicate<K> func) throws Exception {
		// A HashMap copy: the passing keys keep their values, but the source map's ordering and
		// type are not carried over.
		Map<K,V> newColls = new HashMap<K,V>();
		Set<K> keys = colls.keySet();
		Iterator<K> its = keys.iterator();
		while(its.hasNext()){
			K tmp = its.next();
			if(func.apply(tmp))
				newColls.put(tmp, colls.get(tmp));
		}
		return newColls;
	}
	
	/**
	 * filter value;
	 * @param colls
	 * @param func
	 * @return
	 * @throws Exception
	 */
	public static  <K,V> Map<K,V> filterForValue(Map<K,V> colls,IPredicate<V> func) throws Exception {
		Map<K,V> newColls = new HashMap<K,V>();
		Set<K> keys = colls.keySet();
		Iterator<K> its = keys.iterator();
		while(its.hasNext()){
			K tmp = its.next();
			V value = colls.get(tmp);
			if(func.apply(value))
				newColls.put(tmp, value);
		}
		return newColls;
	}
	
	
	public static  <K,V> V findValue(Map<K,V> colls,IPredicate<V> func) throws Exception{
		// Every value is tested without stopping early, so the last passing value in iteration
		// order is returned; null means none passed or a null value passed.
		V obj = null;
		Set<K> keys = colls.keySet();
		Iterator<K> its = keys.iterator();
		while(its.hasNext()){
			K tmp = its.next();
			V value = colls.get(tmp);
			if(func.apply(value)){
				obj = value;
			}
		}
		return obj;
	}
	
	public static  <K,V> K findKey(Map<K,V> colls,IPredicate<K> func) throws Exception{
		// Likewise keeps the last passing key in iteration order rather than the first.
		K obj = null;
		Set<K> keys = colls.keySet();
		Iterator<K> its = keys.iterator();
		while(its.hasNext()){
			K tmp = its.next();
			if(func.apply(tmp))
				obj = tmp;
		}
		return obj;
	}
}
