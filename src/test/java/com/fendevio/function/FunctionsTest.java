/*
 * Exercises the functional helpers for lists, maps, sets and the NewList wrapper: summing, min and
 * max, forEach, filter and find. The list sum's result type follows the mapped values, and the map
 * and set finders return the last match in iteration order.
 */
package com.fendevio.function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FunctionsTest {

	@Test
	void listSumsFollowTheLastResultType() throws Exception {
		List<Integer> numbers = Arrays.asList(3, 1, 2);
		assertEquals(Integer.valueOf(6), Lists.sum(numbers, n -> n));
		// Mapping to long gives a Long sum, not an Integer one.
		assertEquals(Long.valueOf(6), Lists.sum(numbers, n -> (long) n));
		assertEquals(new BigInteger("6"), Lists.<Integer, Number>sum(numbers, n -> BigInteger.valueOf(n)));
		// Each value is shifted left by 40 bits, so the sum is (3+1+2)·2^40 = 6597069766656, and
		// the BigInteger type is kept.
		assertEquals(new BigInteger("6597069766656"), Lists.<Integer, Number>sum(numbers, n -> BigInteger.valueOf(n).shiftLeft(40)));
		// 0.3 + 0.1 + 0.2 adds exactly to 0.6 with scale 1 as BigDecimal, which is why it equals
		// new BigDecimal("0.6").
		assertEquals(new BigDecimal("0.6"), Lists.<Integer, Number>sum(numbers, n -> new BigDecimal("0.1").multiply(BigDecimal.valueOf(n))));
		// Only the last element, 2, maps to a Double (2.0), and the sum comes back as Double 6.0,
		// which follows the last result's type.
		assertEquals(Double.valueOf(6.0), Lists.<Integer, Number>sum(numbers, n -> n == 2 ? 2.0 : n));
		assertEquals(Integer.valueOf(1), Lists.min(numbers, n -> n));
		assertEquals(Integer.valueOf(3), Lists.max(numbers, n -> n));
		// The two-argument form passes the running best as a Number, and the result here is the
		// double 3.0.
		assertEquals(3.0, Lists.max(numbers, (n, best) -> Math.max(n, best.doubleValue())));
		List<Integer> seen = new ArrayList<Integer>();
		// forEach returns the list it was given after visiting every element in order.
		assertEquals(numbers, Lists.forEach(numbers, seen::add));
		assertEquals(numbers, seen);
		assertEquals(Arrays.asList(3, 2), Lists.filter(numbers, n -> n > 1));
		// In 3, 1, 2 the result is 3 rather than 2, so for lists findOne returns the first match,
		// unlike the map and set finders below.
		assertEquals(Integer.valueOf(3), Lists.findOne(numbers, n -> n > 1));
		assertNull(Lists.findOne(numbers, n -> n > 5));
	}

	@Test
	void mapsSetsAndNewListsKeepTheLastMatch() throws Exception {
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put("a", 1);
		map.put("bb", 2);
		map.put("cc", 3);
		// A TreeMap copy fixes the key order, so the string comparison does not depend on the
		// order of the returned map.
		assertEquals("{bb=2, cc=3}", new java.util.TreeMap<String, Integer>(Maps.filterForKey(map, k -> k.length() == 2)).toString());
		assertEquals("{cc=3}", Maps.filterForValue(map, v -> v > 2).toString());
		// Values 2 and 3 both match; the result is 3, the last in insertion order, and findKey
		// likewise gives "cc" over "bb".
		assertEquals(Integer.valueOf(3), Maps.findValue(map, v -> v > 1));
		assertEquals("cc", Maps.findKey(map, k -> k.length() == 2));
		List<Object> each = new ArrayList<Object>();
		Maps.eachForKey(map, each::add);
		Maps.eachForValue(map, each::add);
		// Keys are visited first, then values, each in insertion order.
		assertEquals("[a, bb, cc, 1, 2, 3]", each.toString());

		LinkedHashSet<Integer> set = new LinkedHashSet<Integer>(Arrays.asList(1, 2, 3));
		assertEquals(Integer.valueOf(3), Sets.findOne(set, n -> n > 1));
		assertEquals("[2, 3]", Sets.filter(set, n -> n > 1).toString());
		each.clear();
		Sets.forEach(set, each::add);
		assertEquals("[1, 2, 3]", each.toString());

		List<Integer> backing = new ArrayList<Integer>(Arrays.asList(1, 2, 3));
		@SuppressWarnings("unchecked")
		NewList<Integer> list = NewList.trans(backing);
		list.add(4);
		assertEquals(4, backing.size());
		// Among 2, 3 and 4 the result is 4, the last match.
		assertEquals(Integer.valueOf(4), list.findOne(n -> n > 1));
		NewList<Integer> big = list.filter(n -> n > 2);
		assertEquals(Integer.valueOf(3), big.get(0));
		each.clear();
		big.forEach(each::add);
		assertEquals("[3, 4]", each.toString());
	}
}
