/*
 * Server settings bean, filled by GameContext through AnalyticalProperties from the "server"
 * properties.
 */
package com.fendevio.mina;

import com.fendevio.util.analytical.ABean;

public class ServerConfig implements ABean {

	public int getServer_port() {
		return server_port;
	}

	public void setServer_port(int server_port) {
		this.server_port = server_port;
	}

	public int getBizthreads() {
		return bizthreads;
	}

	public void setBizthreads(int bizthreads) {
		this.bizthreads = bizthreads;
	}

	public int getIothreads() {
		return iothreads;
	}

	public void setIothreads(int iothreads) {
		this.iothreads = iothreads;
	}


	public int getInner_port() {
		return inner_port;
	}

	public void setInner_port(int inner_port) {
		this.inner_port = inner_port;
	}

	private int server_port; // 服务端口

	private int bizthreads; // 业务线程池最大值

	private int iothreads; // IO线程池最大值

	/**
	 * HookServer listens on, and StopServer connects to, this value plus one.
	 */
	private int inner_port; // 内部通讯端口

	private int online_max; // 最大在线用户

	/**
	 * Has a getter but no setter here.
	 */
	private int max_online_max; // 最大在线用户的上限

	private int vm_memory; // vm分配内存上限

	/**
	 * Has a getter but no setter here.
	 */
	private int max_vm_memory; // 默认的最大虚拟机内存

	private String server_key;

	/**
	 * Sent back by HookServer as the first part of its reply to the 'b' command.
	 */
	private String private_key;

	/**
	 * @return the online_max
	 */
	public int getOnline_max() {
		return online_max;
	}

	/**
	 * @return the vm_memory
	 */
	public int getVM_memory() {
		return vm_memory;
	}

	public int getMax_online_max() {
		return max_online_max;
	}

	public int getMax_vm_memory() {
		return max_vm_memory;
	}

	/**
	 * @param onlineMax
	 *            the online_max to set
	 */
	public void setOnline_max(int onlineMax) {
		online_max = onlineMax;
	}

	public String getServer_key() {
		return server_key;
	}

	public void setServer_key(String serverKey) {
		server_key = serverKey;
	}

	public String getPrivate_key() {
		return private_key;
	}

	public void setPrivate_key(String privateKey) {
		private_key = privateKey;
	}

}
