/*
 * Reads the named fields of an object by reflection and returns their values in the same order as
 * the names.
 */
package com.fendevio.mina.utils;

import java.lang.reflect.Field;

public class ToArray {

    public Object[] toArray(Object owner, String[] fields) throws Exception {
        Object[] obj = new Object[fields.length];
        int i = 0;
        for (String field : fields) {
            // Looks only at fields declared on the object's own runtime class, so a field
            // inherited from a superclass throws NoSuchFieldException.
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            obj[i] = f.get(owner);
            i++;
        }
        return obj;
    }


}
