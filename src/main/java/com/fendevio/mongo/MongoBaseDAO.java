/*
 * A generic Morphia data-access base, bound to one entity class and keyed by K, that turns maps,
 * keys and entity objects into Morphia queries and update operations. It takes its Datastore from
 * MorphiaFactory, so MorphiaFactory.init must run before any subclass is built. The update
 * overloads build a Query and UpdateOperations and hand them to the Datastore, then report success
 * only when at least one document changed. analyseT fills update operations by calling the
 * entity's getters, and update(T, String...) relies on it.
 */
package com.fendevio.mongo;

import com.mongodb.DBCollection;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.mongodb.morphia.Datastore;
import org.mongodb.morphia.Key;
import org.mongodb.morphia.query.Query;
import org.mongodb.morphia.query.UpdateOperations;
import org.mongodb.morphia.query.UpdateResults;

/**
 * MongoBaseDAO
 * <p>
 * 提供基于Morphia的DAO接口,避免每创建一个DAO实现就要做大量的一模一样的工作
 */
public abstract class MongoBaseDAO<T, K> {

    /**
     * The entity type that every query, collection lookup and update operation in this class is
     * built for.
     */
    private Class<T> entityClazz;


    /**
     * Assigned by the field initializer before the constructor body runs; setDataStore can swap it
     * later, but indexes were ensured only on the first one.
     */
    protected Datastore ds = MorphiaFactory.getDatastore();

    /**
     * Because ds is read here, it is null if MorphiaFactory.init has not yet run, and
     * ensureIndexes then throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public MongoBaseDAO(Class<T> clazz) {

        this.entityClazz = clazz;
        // 确保索引存在
        this.ds.ensureIndexes(this.entityClazz);
    }

    /**
     * 获取数据源
     *
     * @return
     */
    public Datastore getDataStore() {
        return ds;
    }

    public void setDataStore(Datastore ds) {
        this.ds = ds;
    }

    /**
     * 创建查询
     *
     * @return
     */
    public Query<T> createQuery() {
        return this.ds.createQuery(entityClazz);
    }

    public DBCollection getCollection() {
        return this.ds.getCollection(entityClazz);
    }

    public DBCollection getCollection(Class<?> entityclass) {
        return this.ds.getCollection(entityclass);
    }

    public UpdateOperations<T> createUpdateOperations() {
        return this.ds.createUpdateOperations(entityClazz);
    }

    public T findForKey(K k) throws Exception {
        // A null key returns null without querying the datastore.
        if (k != null) {
            return this.ds.get(entityClazz, k);
        } else {
            return null;
        }

    }

    /**
     * 根据Key删除数据
     *
     * @param k 键
     * @return
     * @throws Exception
     */
    public T deleteForKey(K k) throws Exception {

        // A null key deletes nothing; every call returns null whether or not a document was
        // removed.
        if (null != k) {
            this.ds.delete(entityClazz, k);
        }
        return null;
    }


    public K save(T t) throws Exception {
        if (null != t) {
            final Key<T> id = ds.save(t);
            // The Key's id is cast to K without a check, so a wrong K type shows up as
            // ClassCastException in the caller.
            return (K) id.getId();
        } else {
            return null;
        }
    }

    public boolean update(Map<String, Object> query, Map<String, Object> ops) throws Exception {
        Query<T> _query = null;
        // A null or empty filter map leaves _query null, so no update is sent and the method
        // returns false rather than touching every document.
        if (null != query && query.size() > 0) {
            _query = createQuery();
            for (String key : query.keySet()) {
                _query.filter(key, query.get(key));
            }
        }
        if (null != ops && ops.size() > 0) {
            UpdateOperations<T> _ops = createUpdateOperations();
            for (String key : ops.keySet()) {
                // Null values are skipped, so this path cannot set a field to null.
                if (null != ops.get(key)) {
                    _ops.set(key, ops.get(key));
                }
            }
            if (null != _query) {
                UpdateResults results = this.ds.update(_query, _ops);
                if (results.getUpdatedCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }


    public boolean update(K k, Map<String, Object> ops) throws Exception {
        Map<String, Object> query = new HashMap<String, Object>();
        // Filters on the id field with criteria "id =", so {"name": "x"} updates only the document
        // whose id equals k.
        query.put("id =", k);
        return update(query, ops);
    }

    public boolean update(Query<T> query, UpdateOperations<T> ops) throws Exception {
        UpdateResults results = this.ds.update(query, ops);
        // A null result counts as no change.
        if (results != null && results.getUpdatedCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 直接根据对象更新
     *
     * @param t
     * @return
     * @throws Exception
     */
    public boolean update(T t, String... fields) throws Exception {
        UpdateOperations<T> ops = createUpdateOperations();
        // The names in fields are left out of the update; with none given, every eligible non-null
        // field is set.
        ops = analyseT(ops, t, fields);
        UpdateResults results = this.ds.update(t, ops);
        if (results != null && results.getUpdatedCount() > 0) {
            return true;
        }
        return false;
    }


    public void delete(T t) throws Exception {
        this.ds.delete(t);
    }


    /**
     * 自动拆解object对象
     *
     * @param uo
     * @param t
     * @param _fields
     * @return
     * @throws Exception
     */
    protected UpdateOperations<T> analyseT(UpdateOperations<T> uo, T t, String... _fields) throws Exception {
        //黑白名单
        boolean isReject = false;
        Set<String> fieldset = new HashSet<String>();
        if (null != _fields && _fields.length > 0) {
            // A non-empty name list switches on exclusion: e.g. fields {"age"} skips age and sets
            // the rest.
            isReject = true;
            for (String _f : _fields) {
                fieldset.add(_f);
            }
        }
        Class<T> clazz = entityClazz;
        // Only fields declared on the entity class itself are examined, so inherited fields are
        // never copied into the update.
        Field[] fields = clazz.getDeclaredFields();
        if (null != fields && fields.length > 0) {
            for (Field field : fields) {
                String _field = field.getName();
                if (isReject) {
                    if (fieldset.contains(_field)) {
                        continue;
                    }
                }
                Annotation[] annotation = field.getAnnotations();
                // Any field carrying an annotation is left out of the update, and so is a static one.
                if ((null == annotation || annotation.length == 0) && !Modifier.isStatic(field.getModifiers())) {
                    // 具备get方法
                    String _method = "get" + _field.substring(0, 1).toUpperCase() + _field.substring(1);
                    // Needs a public no-arg getter, e.g. field "name" looks up getName(), else
                    // isName(); a field with neither throws NoSuchMethodException.
                    Method method;
                    try {
                        method = clazz.getMethod(_method);
                    } catch (NoSuchMethodException e) {
                        method = clazz.getMethod("is" + _method.substring(3));
                    }
                    Object value = method.invoke(t);
                    // Null values are skipped, as in update(Map, Map).
                    if (null != value) {
                        uo.set(_field, value);
                    }
                }
            }
        }
        return uo;
    }

    /**
     * 根据查询删除数据
     *
     * @param query
     * @throws Exception
     */
    public void cleanCollection(Query<T> query) throws Exception {
        // Deletes every document matching the query.
        ds.delete(query);
    }


    /**
     * 读取指定字段
     *
     * @param fields
     * @return
     * @throws Exception
     */
    public List<T> readFields(Map<String, ?> query, String... fields) throws Exception {
        Query<T> _query = createQuery();
        if (null != query && query.size() > 0) {
            for (String key : query.keySet()) {
                _query.filter(key, query.get(key));
            }
        }
        if (null != fields && fields.length > 0) {
            // Limits each returned entity to the named fields; with no names the whole document is
            // loaded, and a null or empty map matches all documents.
            _query.retrievedFields(true, fields);
        }
        return _query.asList();
    }
}
