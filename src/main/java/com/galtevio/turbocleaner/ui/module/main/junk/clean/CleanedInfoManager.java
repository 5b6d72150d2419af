/*
 * Keeps a running total of cleaned bytes. getTotalCleanedSize reads the total from ConfigManager.
 * Each positive amount passed to addCleanedSize is queued on one shared AsyncConsumer, whose
 * callback adds it to ConfigManager later. The consumer is built lazily by whichever overload runs
 * first, and its callback is then used for every later add.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean;

import android.content.Context;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.AsyncConsumer;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.ConfigManager;

/**
 * 已清理的信息管理器，包括已清理的规格等。
 */
public class CleanedInfoManager {

    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static CleanedInfoManager smCleanedInfoSingleton = new CleanedInfoManager();

    public static CleanedInfoManager getInstance() {
        return smCleanedInfoSingleton;
    }

    /**
     * Null until the first positive add. Both overloads then reuse the same instance.
     */
    private AsyncConsumer<Long> mAsyncConsumerForAddSize = null;
    //将多次的增加某项内容整理成异步操作。
    private Object mMutexForAsyncConsumer = new Object();

    private CleanedInfoManager() {
    }

    public long getTotalCleanedSize() {
        return ConfigManager.getInstance(TurboCleanerApplication.getAppInstance()).getTotalCleanedSize();
    }

    public void addCleanedSize(final long size) {
        // Zero and negative sizes are ignored, and no consumer is built for them.
        if (size <= 0) return;

        // The lock makes sure only one consumer is built when two threads race on the first add.
        synchronized (mMutexForAsyncConsumer) {
            if (mAsyncConsumerForAddSize == null)
                mAsyncConsumerForAddSize = (new AsyncConsumer.Builder<Long>())
                        .callback(new AsyncConsumer.ConsumerCallback<Long>() {

                            @Override
                            public void consumeProduct(Long entity) {
                                ConfigManager.getInstance(TurboCleanerApplication.getAppInstance()).addCleanedSize(entity.longValue());
                            }
                        }).build();
        }

        // The addition is queued and returns at once. The stored total changes only when
        // consumeProduct runs.
        mAsyncConsumerForAddSize.addProduct(size);

    }

    /**
     * The context is captured only if this call builds the consumer. If the no-context overload
     * built it first, that callback handles this size and this context is not used.
     */
    public void addCleanedSize(final long size, final Context applicationContext) {
        if (size <= 0) return;

        synchronized (mMutexForAsyncConsumer) {
            if (mAsyncConsumerForAddSize == null)
                mAsyncConsumerForAddSize = (new AsyncConsumer.Builder<Long>())
                        .callback(new AsyncConsumer.ConsumerCallback<Long>() {

                            @Override
                            public void consumeProduct(Long entity) {
                                // A null context silently drops this amount from the total.
                                if (null == applicationContext) return;
                                ConfigManager.getInstance(applicationContext).addCleanedSize(entity.longValue());
                            }
                        }).build();
        }

        mAsyncConsumerForAddSize.addProduct(size);

    }
}
