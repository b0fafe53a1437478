/*
 * Builds one shared MongoDB client, Morphia instance and Datastore from a properties file and
 * hands them out through static getters. init reads host, port, pool size, socket timeout,
 * database name and credentials, silences Morphia's logging, connects, and ensures indexes for
 * mapped classes. Every getter returns null until init has run, and calling init again replaces
 * all three objects.
 */
package com.fendevio.mongo;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import juan.util.PropertyUtil;

import org.mongodb.morphia.Datastore;
import org.mongodb.morphia.Morphia;
import org.mongodb.morphia.logging.MorphiaLoggerFactory;

/**
 * MorphiaFactory,MongoDB的操作工厂类
 */
public class MorphiaFactory {

    /**
     * Static state shared by the whole application and written only by init.
     */
    private static Datastore ds = null;
    private static Morphia morphia = null;
    private static MongoClient mongo = null;

    private static PropertyUtil config;

    @SuppressWarnings("deprecation")
    public static void init(String mongoConfig) {
        config = new PropertyUtil(mongoConfig);

        // Registered before the Morphia instance is created, so Morphia logging goes through
        // MorphiaLogBackFactory.
        MorphiaLoggerFactory.registerLogger(MorphiaLogBackFactory.class);

        ServerAddress sa = new ServerAddress(new InetSocketAddress(config.getProperties("host"), config.getPropertieAsInt("port")));
        MongoClientOptions.Builder options = MongoClientOptions.builder();

        options.connectionsPerHost(config.getPropertieAsInt("connections"));
        options.socketTimeout(config.getPropertieAsInt("timeout"));
        options.socketKeepAlive(true);
        // Lets up to ten times connectionsPerHost threads wait for a pooled connection at once.
        options.threadsAllowedToBlockForConnectionMultiplier(10);

        // Values are milliseconds: three seconds to connect and five seconds to wait for a free
        // connection.
        options.connectTimeout(3000);
        options.maxWaitTime(5000);

        options.codecRegistry(MongoClient.getDefaultCodecRegistry());

        final String dbName = config.getProperties("database");
        String user = config.getProperties("user");
        String password = config.getProperties("password");
        // The credential is checked against the configured database.
        MongoCredential credential = MongoCredential.createCredential(user, dbName, password.toCharArray());
        List<MongoCredential> authList = new ArrayList<>();
        authList.add(credential);

        // 默认连接
        mongo = new MongoClient(sa, authList, options.build());
        // Morphia is set up only after the client exists, and the Datastore is created from both.
        morphia = new Morphia();
        // 创建dataStore
        ds = morphia.createDatastore(mongo, dbName);
        // 建立索引
        ds.ensureIndexes();
    }

    /**
     * 获得Morphia
     *
     * @return
     */
    public static Morphia getMorphia() {
        return morphia;
    }

    /**
     * 获得Mongo
     *
     * @return
     */
    public static MongoClient getMongo() {
        return mongo;
    }

    /**
     * Returns null before init; MongoBaseDAO reads this when it is constructed.
     */
    public static Datastore getDatastore() {
        return ds;
    }
}
