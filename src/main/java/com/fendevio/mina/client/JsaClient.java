/*
 * Connects a protobuf client to ip and port in the chosen synchronous or asynchronous mode. It
 * offers fire-and-forget sends, request-response sends and close. Both send methods reconnect in
 * the same mode when the connector reports closed. The installed handler helper has an empty body
 * for every session callback. main is a standalone ScheduledExecutorService demonstration that
 * does not touch the connector.
 */
package com.fendevio.mina.client;

import com.fendevio.actor.handler.IActionHandlerHelper;
import com.fendevio.actor.handler.IActionHandlerHelperFactory;
import com.fendevio.actor.handler.io.DefaultIoHandlerFactory;
import com.fendevio.mina.client.protobuf.ProtoBufClientConnectorFactory;
import com.fendevio.mina.handler.IIoHandlerFactory;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.mina.session.ISession;
import com.fendevio.mina.session.protobuf.ProtoBufSessionFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class JsaClient {
    private IClientConnector connector;

    /**
     * Kept so that reconnects in sendRequest and sendRequestAndGetResponse use the same mode as
     * the first connect.
     */
    private boolean isAsynchronous = true;

    public JsaClient(String ip, int port,boolean isAsynchronous) {
        this.isAsynchronous = isAsynchronous;
        IClientConnectorFactory factory = new ProtoBufClientConnectorFactory(ip,port);
        connector = factory.getClientConnector();
        // getActionHandlerHelperFactory is called from the constructor, so a subclass override
        // runs before the subclass's own field initialisers.
        IIoHandlerFactory ioHandlerFactory = new DefaultIoHandlerFactory(new ProtoBufSessionFactory(),
                getActionHandlerHelperFactory());
        connector.setIoHandler(ioHandlerFactory.getIoHandler());
        connector.connect(isAsynchronous);
    }

    public void sendRequest(Object msg) {
        if(connector.isClosed()){
            connector.connect(isAsynchronous);
        }
        connector.sendRequest(msg);
    }

    public Object sendRequestAndGetResponse(Object msg){
        if(connector.isClosed()){
            connector.connect(isAsynchronous);
        }

        return connector.sendRequestAndGetResponse(msg);
    }

    public void close() {
        connector.dispose();
    }

    /**
     * Every callback of the default helper is empty, so session events, received messages and
     * errors are dropped unless a subclass overrides this method.
     */
    protected IActionHandlerHelperFactory getActionHandlerHelperFactory(){
        return new IActionHandlerHelperFactory() {
            @Override
            public IActionHandlerHelper getActionHandlerHelper() {
                return new IActionHandlerHelper() {
                    @Override
                    public void userEntered(ISession iSession) throws Exception {

                    }

                    @Override
                    public void userExited(ISession iSession) throws Exception {

                    }

                    @Override
                    public void exceptionCaught(ISession iSession, Throwable throwable) throws Exception {

                    }

                    @Override
                    public void messageReceived(ISession iSession, Object o) throws Exception {

                    }

                    @Override
                    public void doError(ISession iSession, Object o, Throwable throwable) {

                    }

                    @Override
                    public void messageSent(ISession iSession, Object o) throws Exception {

                    }

                    @Override
                    public void userIdle(ISession iSession) throws Exception {

                    }
                };
            }
        };
    }

    public static void main(String[] args) throws Exception {

        // Two threads, so the one-shot task that sleeps four seconds does not hold up the periodic
        // task.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(2);

        // Runs once after 1 ms, prints, then sleeps 4 seconds on its pool thread.
        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                System.out.println("aaaaaa");
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, 1, TimeUnit.MILLISECONDS);

        // Prints first after 1 second and then every 2 seconds. The pool's threads are not daemon
        // threads, so the JVM keeps running after main returns.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                System.out.println("bbbbb");
            }
        }, 1, 2, TimeUnit.SECONDS);


    }

    protected IMessage getMessage(){
        return null;
    }
}
