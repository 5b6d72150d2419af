/*
 * Builder only carries the callback into the constructor. addProduct queues under the list's lock
 * and starts a thread only when mWorking is false, and consumeAll clears that flag under the same
 * lock once the queue is empty.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.process;

import java.util.LinkedList;

/**
 * Hands products to the callback on one background worker, in the order they were added. The
 * worker starts with the first product and ends once the queue is empty.
 */
public class AsyncConsumer<T> {
    private final ConsumerCallback<T> mCallback;
    private final LinkedList<T> mProducts = new LinkedList<T>();
    private boolean mWorking = false;

    private AsyncConsumer(Builder<T> builder) {
        mCallback = builder.mCallback;
    }

    public void addProduct(T product) {
        synchronized (mProducts) {
            mProducts.add(product);
            // The running worker will still take this product, since it checks for an empty queue
            // under the same lock.
            if (mWorking) {
                return;
            }
            mWorking = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                consumeAll();
            }
        }, "AsyncConsumer").start();
    }

    private void consumeAll() {
        while (true) {
            T product;
            synchronized (mProducts) {
                if (mProducts.isEmpty()) {
                    // Cleared together with the empty check, so a product added just after starts
                    // a new worker instead of staying in the queue.
                    mWorking = false;
                    return;
                }
                product = mProducts.removeFirst();
            }
            // Runs outside the lock, so addProduct never waits for a slow callback.
            mCallback.consumeProduct(product);
        }
    }

    public interface ConsumerCallback<T> {
        void consumeProduct(T product);
    }

    public static class Builder<T> {
        private ConsumerCallback<T> mCallback;

        public Builder<T> callback(ConsumerCallback<T> callback) {
            mCallback = callback;
            return this;
        }

        public AsyncConsumer<T> build() {
            return new AsyncConsumer<T>(this);
        }
    }
}
