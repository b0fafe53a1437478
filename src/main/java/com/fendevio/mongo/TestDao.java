/*
 * Binds the generic DAO to Object entities with String keys.
 */
package com.fendevio.mongo;

public  class TestDao extends MongoBaseDAO<Object, String> {

    public TestDao(Class<Object> clazz) {
        super(clazz);
    }


}
