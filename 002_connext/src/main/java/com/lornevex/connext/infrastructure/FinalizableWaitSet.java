package com.lornevex.connext.infrastructure;

import com.lornevex.dds.infrastructure.WaitSet;

/**
 * Provide an auto-closeable wrapper of WaitSet
 */
public class FinalizableWaitSet extends CloseableFinalizer {
    
    private WaitSet waitSet;
    
    /**
     * Create FinalizableWaitSet instance
     */
    public FinalizableWaitSet() {
        this.waitSet = new WaitSet();
    }
    
    /**
     * @return The contained WaitSet or null if already closed
     */
    public WaitSet get() {
        return this.waitSet;
    }
    
    /** @see CloseableFinalizer#close() */
    @Override
    public void close() {
        // Guard makes close idempotent: a second call skips delete and leaves get() returning
        // null.
        if (this.waitSet != null) {
            this.waitSet.delete();
            this.waitSet = null;
        }
    }
    
}
