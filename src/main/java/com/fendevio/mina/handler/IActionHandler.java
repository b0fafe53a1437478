package com.fendevio.mina.handler;

/**
 * IActionHandler interface.
 *
 */
public interface IActionHandler {
    /**
     * Invoked when a new connection is created.
     * 
     * @throws Exception
     */
    void sessionCreated() throws Exception;

    /**
     * Invoked when a connection is closed.
     * 
     * @throws Exception
     */
    void sessionClosed() throws Exception;

    /**
     * Called when connection throws exception.
     * 
     * @param cause
     * @throws Exception
     */
    void exceptionCaught(Throwable cause) throws Exception;

    /**
     * Called when a message received.
     * 
     * @param message
     * @throws Exception
     */
    void messageReceived(Object message) throws Exception;

    /**
     * Called when a message sent.
     * 
     * @param message
     * @throws Exception
     */
    void messageSent(Object message) throws Exception;

    /**
     * Called when connection become idle.
     * 
     * @throws Exception
     */
    void sessionIdle() throws Exception;

    /**
     * inputClosed.
     * 
     * @throws Exception
     */
    void inputClosed() throws Exception;

}
