/*
 * Wraps a List for chained calls: trans stores the given list itself, so add writes through to it.
 * forEach returns the same wrapper, and filter returns a new wrapper over a fresh ArrayList;
 * findOne tests every element and returns the last that passes, or null.
 */
package com.fendevio.function;

import java.util.ArrayList;
import java.util.List;

public class NewList<I> {

	private List<I> lst = null;
	
	/**
	 * The result is a raw NewList, so assigning it to NewList<X> is an unchecked conversion.
	 */
	public static <I> NewList trans(List<I> colls) {
		NewList<I> list = new NewList<I>();
		list.lst = colls;
		return list;
	}
	
	public I get(int index) {
		return lst.get(index);
	}
	
	public boolean add(I o) {
		return lst.add(o);
	}

	public NewList<I> forEach(IPredicate<I> func) throws Exception{
		for(int i = 0;i<lst.size();i++){
            func.apply(lst.get(i));
        }
		return this;
    }

    public NewList<I> filter(IPredicate<I> func) throws Exception {
    	NewList<I> newList = new NewList<I>();
        newList.lst = new  ArrayList<I>();
        for(int i=0; i<lst.size();i++){
            I tmp = lst.get(i);
            if(func.apply(tmp)){
                newList.add(tmp);
            }
        }
        return newList;
    }

    public I findOne(IPredicate<I> func) throws Exception{
    	I obj = null;
        for(int i=0; i<lst.size();i++){
            I tmp = lst.get(i);
            if(func.apply(tmp)){
                obj =  tmp;
            }
        }
        return obj;
    }
    
    public static void main(String[] args) {
		try {
			List<Object> l =  new ArrayList<Object>();
	    	NewList<Object> nl = NewList.trans(l);
	    	// The list is empty, so no predicate is ever called and the null arguments raise
	    	// nothing; the chain only shows that the calls compose.
	    	nl.forEach(null).forEach(null).filter(null).filter(null).findOne(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	}
}
