/*
 * Gives any Closeable subclass a finalizer that calls close() when the object is collected, then
 * runs the superclass finalizer.
 */
package com.lornevex.connext.infrastructure;

import java.io.Closeable;

public abstract class CloseableFinalizer implements Closeable {

    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }

    }

}
