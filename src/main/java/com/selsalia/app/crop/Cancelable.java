package com.selsalia.app.crop;

import java.util.concurrent.ExecutionException;

/**
 * A Future like object which can be canceled besides waiting for the result.
 */
public interface Cancelable<T> {
    public T get()
            throws InterruptedException, ExecutionException;

    public void await() throws InterruptedException;

    public boolean requestCancel();
}
