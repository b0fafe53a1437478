/*
 * Gives Morphia a logger that discards all messages for any class it asks about.
 */
package com.fendevio.mongo;

import org.mongodb.morphia.logging.Logger;
import org.mongodb.morphia.logging.LoggerFactory;
import org.mongodb.morphia.logging.SilentLogger;

public class MorphiaLogBackFactory implements LoggerFactory {
    @Override
    public Logger get(Class<?> aClass) {
        return new SilentLogger();
    }
}
