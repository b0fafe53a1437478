/*
 * Static list helpers built on the function interfaces: sum, min and max map each element to a
 * number, filter and findOne test elements with an IPredicate, and forEach runs one on each
 * element. Each walks the list by index from the front; filter returns a new ArrayList and forEach
 * returns the list it was given.
 */
package com.fendevio.function;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class Lists {

	/**
	 * 求和，结果类型与最后一个函数返回值的类型一致
	 */
	public static <I,O extends Number> O sum(List<I> colls,IFunction<I,O> func){
		// Adding runs in double, so long values past 2^53 lose precision; BigInteger and
		// BigDecimal results are also added exactly, for a BigInteger or BigDecimal total. The
		// result type follows the last element's result: Integers 2 and 3 give Integer 5. An
		// empty list returns Integer 0 whatever O is.
		Number tmp = 0;
		// Holds the last element's result after the loop; its runtime class alone decides the
		// return type.
		Number funcRe = 0;
		BigDecimal exact = BigDecimal.ZERO;
		double rest = 0;
		for(int i=0;i<colls.size();i++){
			funcRe = func.apply(colls.get(i));
			// After the first element tmp is a Double, so Byte, Short, Integer and Long sums are
			// narrowed from double: two Shorts of 30000 give 60000.0 and then Short -5536, and two
			// Bytes of 100 give Byte -56.
			tmp = tmp.doubleValue() + funcRe.doubleValue();
			if(funcRe instanceof BigDecimal)
				exact = exact.add((BigDecimal) funcRe);
			else if(funcRe instanceof BigInteger)
				exact = exact.add(new BigDecimal((BigInteger) funcRe));
			else
				rest += funcRe.doubleValue();
		}
		if(funcRe instanceof Byte)
			return (O)new Byte(tmp.byteValue());
		else if(funcRe instanceof Short)
			return (O)new Short(tmp.shortValue());
		else if(funcRe instanceof Integer)
			return (O)new Integer(tmp.intValue());
		else if(funcRe instanceof Long)
			return (O)new Long(tmp.longValue());
		else if(funcRe instanceof BigInteger)
			return (O)exact.add(new BigDecimal(rest)).toBigInteger();
		else if(funcRe instanceof Float)
			return (O)new Float(tmp.floatValue());
		else if(funcRe instanceof Double)
			return (O)new Double(tmp.doubleValue());
		else if(funcRe instanceof BigDecimal)
			return (O)exact.add(new BigDecimal(rest));
		// Reached only when the last result is another Number subclass, such as AtomicInteger; tmp
		// is then a Double.
		return (O) tmp;
	}
	
	public static <I,O extends Number> O min(List<I> colls,IFunction<I,O> func){
		// Starting at positive infinity lets any finite first result replace it; an empty list
		// returns this Double. The strict '>' keeps the first of equal results, and that result
		// object is returned as it is.
		Number tmp = Double.POSITIVE_INFINITY;
		for(int i=0;i<colls.size();i++){
			Number funcRe = func.apply(colls.get(i));
			if(tmp.doubleValue() > funcRe.doubleValue())
				tmp = funcRe;
		}
		return (O)tmp;
	}
	
	public static <I,O extends Number> O max(List<I> colls,IFunction<I,O> func){
		// Mirrors min: starts at negative infinity, keeps the first of equal largest results, and
		// returns that Double for an empty list.
		Number tmp = Double.NEGATIVE_INFINITY;
		for(int i=0;i<colls.size();i++){
			Number funcRe = func.apply(colls.get(i));
			if(tmp.doubleValue() < funcRe.doubleValue())
				tmp = funcRe;
		}
		return (O)tmp;
	}
	
	/**
	 * func decides each new running value from the element and the previous value, starting from
	 * Double negative infinity; the result is whatever the last call returned, so it is a maximum
	 * only if func returns the larger value.
	 */
	public static <I> Number max(List<I> colls,IMath<I,Number> func){
		Number tmp = Double.NEGATIVE_INFINITY;
		for(int i=0;i<colls.size();i++){
			tmp = func.apply(colls.get(i),tmp);
		}
		return tmp;
	}
	
	public static <I> List<I> forEach(List<I> colls,IPredicate<I> func) throws Exception{
		for(int i=0;i<colls.size();i++){
			func.apply(colls.get(i));
		}
		return colls;
	}
	
	public static <I> List<I> filter(List<I> colls,IPredicate<I> func) throws Exception {
		List<I> newColls = new ArrayList<I>();
		for(int i=0;i<colls.size();i++){
			I tmp = colls.get(i);
			if(func.apply(tmp))
				newColls.add(tmp);
		}
		return newColls;
	}
	
	/**
	 * Stops at the first element that passes; null comes back both when none passes and when a
	 * null element passes.
	 */
	public static <I> I findOne(List<I> colls,IPredicate<I> func) throws Exception{
		I obj = null;
		for(int i=0;i<colls.size();i++){
			I tmp = colls.get(i);
			if(func.apply(tmp)){
				obj = tmp;
				break;
			}
		}
		return obj;
	}
}
