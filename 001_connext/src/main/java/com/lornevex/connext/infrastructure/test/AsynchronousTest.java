package com.lornevex.connext.infrastructure.test;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A test whose outcome is decided on another thread, for example in a listener. call() blocks
 * until finishSuccesfully or finishWithException releases the semaphore.
 */
public abstract class AsynchronousTest implements Callable<Boolean> {

    /**
     * Waits up to 10 seconds for the test to complete. Subclasses call
     * either finishSuccesfully or finishWithException after it is complete
     * (or it has failed).
     * 
     * @return true if the test finished successfully
     * @throws InterruptedException
     * @throws ExecutionException
     * @throws TimeoutException
     */
    public Boolean getResult()
        throws InterruptedException, ExecutionException, TimeoutException{
        return getResult(10, TimeUnit.SECONDS);
    }

    public Boolean getResult(int time, TimeUnit units)
        throws InterruptedException, ExecutionException, TimeoutException {
        // Every getResult call starts a new thread. Each finish call releases exactly one permit,
        // which unblocks one waiting call(). A call() still waiting when get returns is cancelled.
        FutureTask<Boolean> futureTestResult = new FutureTask<Boolean>(this);
        new Thread(futureTestResult).start();
        try {
            return futureTestResult.get(time, units);
        } finally {
            futureTestResult.cancel(true);
        }
    }

    public void finishWithException(Throwable exception) {
        // The exception is stored before the release. call() reads it after acquire, and the
        // semaphore makes the write visible there.
        this.exception = exception;
        semaphore.release();
    }

    public void finishSuccesfully() {
        exception = null;
        semaphore.release();
    }

    public Boolean call() throws Exception {
        semaphore.acquire();
        // The failure surfaces to the caller of getResult as an ExecutionException.
        if (exception != null) {
            throw new IllegalStateException("Exception within listener",
                    exception);
        }
        return true;
    }

    private Throwable exception = null;
    private Semaphore semaphore = new Semaphore(0);    
    
}
