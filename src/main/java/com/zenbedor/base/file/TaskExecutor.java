/*
 * Runs tasks on reusable threads: execute takes an idle worker from a stack of at most five, or
 * creates a new one when none is idle, so busy periods can start any number of threads. A worker
 * starts on its first submit and is woken by notify on later ones; after each task it pushes
 * itself back on the stack and waits, or ends when the stack is full. poolSize and pool are
 * changed only under the pool lock.
 */
package com.zenbedor.base.file;

import android.os.Process;

public final class TaskExecutor {
    private static final int MAX_POOL_SIZE = 5;
    private static volatile int poolSize = 0;
    private static WorkerThread[] pool = new WorkerThread[MAX_POOL_SIZE];

    public enum TaskPriority {
        NORMAL,
        NET,
        IMMEDIATELY
    }

    private static final class WorkerThread extends Thread {
        private volatile Runnable task;
        private volatile boolean running;
        private volatile int priority;

        private WorkerThread() {
        }

        public void submit(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
            if (!this.running) {
                start();
                this.running = true;
                return;
            }
            synchronized (this) {
                notify();
            }
        }

        @Override
        public void run() {
            while (true) {
                Process.setThreadPriority(this.priority);
                this.task.run();
                if (TaskExecutor.poolSize < MAX_POOL_SIZE) {
                    // Return to the idle pool and wait for the next task
                    synchronized (this) {
                        synchronized (TaskExecutor.pool) {
                            if (TaskExecutor.poolSize < MAX_POOL_SIZE) {
                                TaskExecutor.pool[TaskExecutor.poolSize] = this;
                                TaskExecutor.poolSize++;
                            } else {
                                this.running = false;
                                return;
                            }
                        }
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            this.running = false;
                            return;
                        }
                    }
                    continue;
                } else {
                    this.running = false;
                    return;
                }
            }
        }
    }

    /**
     * NET maps to thread priority 1 and every other level, IMMEDIATELY included, to 0; the value
     * goes to Process.setThreadPriority before each task.
     */
    public static void execute(TaskPriority priority, Runnable task) {
        int realPriority;
        if (priority == TaskPriority.NET) {
            realPriority = 1;
        } else {
            realPriority = 0;
        }
        obtainWorker().submit(task, realPriority);
    }

    private static WorkerThread obtainWorker() {
        if (poolSize == 0) {
            return new WorkerThread();
        }
        synchronized (pool) {
            if (poolSize == 0) {
                return new WorkerThread();
            }
            poolSize--;
            WorkerThread workerThread = pool[poolSize];
            pool[poolSize] = null;
            return workerThread;
        }
    }

    private TaskExecutor() {
    }
}
