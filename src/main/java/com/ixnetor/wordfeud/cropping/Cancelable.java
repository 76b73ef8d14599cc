/*
 * Contract for an asynchronous operation yielding a T that can be asked to cancel, awaited, or
 * read.
 */
package com.ixnetor.wordfeud.cropping;

import java.util.concurrent.ExecutionException;

public interface Cancelable<T> {
    public boolean requestCancel();
    public void await() throws InterruptedException;
    public T get() throws InterruptedException, ExecutionException;
}
