/*
 * Holds one process-wide runtime and forwards path setup and resource lookups to it. The runtime
 * is created when the class loads, so lookups work before init, with only the default path. The
 * init methods are synchronized and only add paths or set caching; resource reads are not
 * synchronized.
 */
package com.fendevio.runtime;

import com.fendevio.runtime.exception.ResourceNotFoundException;
import com.fendevio.runtime.impl.RuntimeImpl;
import com.fendevio.runtime.resource.AResource;

import java.util.Vector;

/**
 * 轻量级单例
 */
public class RuntimeSingleton {

    // 引入运行时
    private static IRuntime ri = new RuntimeImpl();

    public static synchronized void init(Vector<String> paths) {

        // Adds paths to the existing set; duplicates and a null vector are ignored by the runtime.
        ri.addResourcePaths(paths);
    }

    public static synchronized void init(Vector<String> paths, boolean hasCache) {

        ri.addResourcePaths(paths);
        ri.setTemplateCache(hasCache);
    }

    // ----------------------------------------------------------------------------------------

    /**
     * 取得运行时实例
     *
     * @return
     */
    public static IRuntime getRuntime() {
        return ri;
    }

    /**
     * 读模版
     *
     * @param name
     * @param resourceType
     * @return
     */
    public static AResource getResource(String name, int resourceType) throws ResourceNotFoundException, Exception {

        // Uses the runtime's default UTF-8 encoding.
        return ri.getResource(name, resourceType);
    }

    /**
     * 读模版
     *
     * @param name
     * @param resourceType
     * @param encoding
     * @return
     * @throws Exception
     */
    public static AResource getTemplate(String name, int resourceType, String encoding)
            throws ResourceNotFoundException, Exception {

        return ri.getResource(name, resourceType, encoding);
    }

    /**
     * 获得文件内容
     *
     * @param file
     * @return
     */
    public static String getFileContent(String file) throws Exception {
        // Requests resource type 4 and casts its data to String, so data of any other type throws
        // ClassCastException.
        AResource resource = ri.getResource(file, 4);
        return (String) resource.getData();
    }

}
