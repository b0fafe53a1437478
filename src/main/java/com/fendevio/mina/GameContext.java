package com.fendevio.mina;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.util.analytical.AnalyticalProperties;

public class GameContext {
	private static ServerConfig config;

	/**
	 * Unless setConfig gave one, the config is read from server.properties on the classpath on
	 * first use, so the server and StopServer see the same ports.
	 * 
	 * @return the config
	 */
	public static ServerConfig getConfig() {
		if (config == null) {
			try {
				config = (ServerConfig) AnalyticalProperties.getInstance().analytical(new ServerConfig(), "server");
			} catch (Exception e) {
				FendevioLog.error("GameContext.getConfig", e);
			}
		}
		return config;
	}

	/**
	 * @param config
	 *            the config to set
	 */
	public static void setConfig(ServerConfig config) {
		GameContext.config = config;
	}

}
