// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

import com.lornevex.dds.subscription.ReadCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Blocks a thread until one of the attached conditions is true. */
public class WaitSet {

    /** Readers bump the generation whenever their samples change; waiters sleep on it. */
    private static final Object CHANGES = new Object();
    private static long generation;

    private final List<ReadCondition> conditions = new ArrayList<ReadCondition>();
    private boolean waiting;

    /** Stand-in plumbing: called by a reader after its samples changed. */
    public static void notifyChange() {
        synchronized (CHANGES) {
            generation++;
            CHANGES.notifyAll();
        }
    }

    public synchronized void attach_condition(ReadCondition condition) {
        if (!conditions.contains(condition)) {
            conditions.add(condition);
        }
        notifyChange();
    }

    public synchronized void detach_condition(ReadCondition condition) {
        conditions.remove(condition);
    }

    public synchronized void delete() {
        conditions.clear();
    }

    /**
     * Returns once an attached condition is true, with the true ones in activeConditions, or
     * throws RETCODE_TIMEOUT. Only one thread may wait on a WaitSet at a time.
     */
    public void wait(ConditionSeq activeConditions, Duration_t timeout) {
        synchronized (this) {
            if (waiting) {
                throw new RETCODE_PRECONDITION_NOT_MET("Another thread is waiting on this WaitSet");
            }
            waiting = true;
        }
        try {
            long deadline = System.nanoTime() + timeout.toNanos();
            while (true) {
                long seen;
                synchronized (CHANGES) {
                    seen = generation;
                }
                if (collectTrue(activeConditions)) {
                    return;
                }
                synchronized (CHANGES) {
                    while (seen == generation) {
                        long left = deadline - System.nanoTime();
                        if (left <= 0) {
                            throw new RETCODE_TIMEOUT("WaitSet timed out");
                        }
                        TimeUnit.NANOSECONDS.timedWait(CHANGES, left);
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RETCODE_ERROR("Interrupted while waiting");
        } finally {
            synchronized (this) {
                waiting = false;
            }
        }
    }

    /** The true conditions go into active; a deleted one still attached fails the wait. */
    private synchronized boolean collectTrue(ConditionSeq active) {
        active.clear();
        for (ReadCondition c : conditions) {
            if (c.isDeleted()) {
                throw new RETCODE_PRECONDITION_NOT_MET("A condition attached to this WaitSet was deleted");
            }
            if (c.get_trigger_value()) {
                active.add(c);
            }
        }
        return !active.isEmpty();
    }
}
