/*
 * Reads server settings from a Properties object that is looked up once, under the name
 * server.properties, in the default naming context when the class loads. Each getter then reads
 * one key, and the numeric ones go through asInt.
 */
package com.fendevio.mina.config;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.framework.context.ContextFactory;

import java.util.Properties;

import javax.naming.Context;

public class J2eeServerConfig {

	private static Context ctx = null;
	private static Properties PU = null;

	static {
		// A failed lookup is only logged and leaves PU null, so every getter then throws
		// NullPointerException.
		try {
			ctx = ContextFactory.getDefaultContext();

			/**
			 * 类加载时，先取一次这个文件的内容放到缓存
			 */
			PU = (Properties) ctx.lookup("server.properties");
		} catch (Exception e) {
			FendevioLog.error("J2eeServerConfig", e);
		}
	}

	/**
	 * 获取提供服务的服务器机器名
	 * 
	 * @return
	 */
	public static String getServer() {
		return PU.getProperty("server");
	}

	/**
	 * 服务端口
	 * 
	 * @return
	 */
	public static int getServerPort() {
		return asInt(PU.getProperty("server_port"));
	}

	/**
	 * proxy
	 */
	public static String getProxy() {
		return PU.getProperty("proxy_host");
	}

	/**
	 * proxy
	 */
	public static int getProxyPort() {
		return asInt(PU.getProperty("proxy_port"));
	}

	/**
	 * state给前端请求服务的触发线程池数量
	 * 
	 * @return
	 */
	public static int getStateConcurrent() {
		return asInt(PU.getProperty("state_concurrent"));
	}

	/**
	 * 
	 * stateless给module消息的触发线程池数量
	 * 
	 * @return
	 */
	public static int getStatelessConcurrent() {
		return asInt(PU.getProperty("stateless_concurrent"));
	}

	/**
	 * 最大在线数
	 * 
	 * @return
	 */
	public static int getMaxOnline() {
		return asInt(PU.getProperty("online_max"));
	}

	/**
	 * synconnectors
	 * 
	 * @return
	 */
	public static int getSynconnectors() {
		return asInt(PU.getProperty("synconnectors"));
	}

	/**
	 * asynconnectors
	 * 
	 * @return
	 */
	public static int getAsynconnectors() {
		return asInt(PU.getProperty("asynconnectors"));
	}

	private static int asInt(String str) {
		// A missing or empty value yields 0; otherwise surrounding spaces are trimmed, so " 8888 "
		// gives 8888, while a non-number or an all-space value throws NumberFormatException.
		if (str == null || str.equals("")) {
			return 0;
		} else {
			return Integer.parseInt(str.trim());
		}

	}
}
