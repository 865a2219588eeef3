/*
 * Stand-in for an image cache (not its code): one instance per application holding an in-memory
 * LruCache of bitmaps and a disk folder (cacheDir/images) that can both be emptied. A null context
 * returns the existing instance, or a throwaway one with no folder when there is none yet.
 */
package com.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

public class ImageCache {
    private static ImageCache instance;

    private final Context appContext;
    private final File folder;
    private final LruCache<String, Bitmap> memory;

    private ImageCache(Context appContext, File folder) {
        this.appContext = appContext;
        this.folder = folder;
        int maxKb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
        memory = new LruCache<String, Bitmap>(Math.max(1, maxKb)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImageCache get(Context context) {
        if (context == null) {
            return instance != null ? instance : new ImageCache(null, null);
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            File cacheDir = app.getCacheDir();
            instance = new ImageCache(app, cacheDir != null ? new File(cacheDir, "images") : null);
        }
        return instance;
    }

    public void clearMemory() {
        memory.evictAll();
    }

    public void clearDiskCache() {
        if (folder != null) {
            deleteContents(folder);
        }
    }

    public void clearCache() {
        clearMemory();
        clearDiskCache();
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
