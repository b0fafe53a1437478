package com.fendevio.mina;

public class GameContext {
	private static ServerConfig config;

	/**
	 * @return the config
	 */
	public static ServerConfig getConfig() {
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
