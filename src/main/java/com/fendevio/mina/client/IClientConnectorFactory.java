/*
 * Creates IClientConnector instances; the pool and clients call it once per connector.
 */
package com.fendevio.mina.client;

public interface IClientConnectorFactory {
    IClientConnector getClientConnector();
}
