package com.fendevio.actor;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.actor.runnable.AbsWorker;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;

/**
 * Runs queued workers one at a time on the shared executor. At most one Worker task is scheduled
 * per actor, so two messages of one actor never run at the same time.
 */
public class Actor {

    private volatile boolean isStart = false;
    private String id = toString();
    private ExecutorService executor;
    private volatile Deque<AbsWorker> mbox = new ConcurrentLinkedDeque<AbsWorker>();
    private Worker worker = new Worker();

    public Actor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * 返回邮箱的消息数量
     * 
     * @return
     */
    public int getBoxSize() {
        return mbox.size();
    }

    /**
     * 添加消息到邮箱尾部
     * 
     * @param invoked
     */
    public void addToBox(AbsWorker invoked) {
        mbox.addLast(invoked);
        start();
    }

    /**
     * 添加消息到邮箱头部
     * 
     * @param invoked
     */
    public void addFirst(AbsWorker invoked) {
        mbox.addFirst(invoked);
        start();
    }

    /**
     * Checked again under the lock so that concurrent adds schedule the worker only once. isStart
     * stays true until the worker finds the mailbox empty.
     */
    public void start() {
        if (!isStart) {
            synchronized (this) {
                if (!isStart) {
                    isStart = true;
                    executor.execute(worker);
                }
            }
        }
    }

    private AbsWorker getWorker() {
        return mbox.poll();
    }

    /**
     * 邮箱为空时停止线程，否则继续调度
     */
    private void stopWorker() {
        // isStart is cleared only if the mailbox is still empty under the lock. Otherwise the
        // worker is resubmitted rather than looping, so other tasks get a turn on the executor
        // threads. A message added just before the flag was cleared saw it still set, so the
        // mailbox is checked once more and the worker started again for it.
        if (isStart && mbox.isEmpty()) {
            synchronized (this) {
                if (isStart && mbox.isEmpty()) {
                    isStart = false;
                    if (!mbox.isEmpty()) {
                        start();
                    }
                } else {
                    executor.execute(worker);
                }
            }

        } else {
            executor.execute(worker);
        }
    }

    /** 记录当前线程正在执行的 Actor 的 id */
    public static ThreadLocal<String> threadValue = new ThreadLocal<String>();

    private class Worker implements Runnable {
        public void run() {
            try {
                for (AbsWorker work = getWorker(); work != null; work = getWorker()) {
                    try {
                        // Records which actor this thread is serving. It is set before each
                        // message and is not cleared afterwards.
                        threadValue.set(id);
                        work.run();
                    } catch (Throwable e) {
                        FendevioLog.error("Actor.run:", e);
                    }
                }
                stopWorker();
            } catch (Throwable e) {
                FendevioLog.error("Actor.run:", e);
            }
        }
    }
}
