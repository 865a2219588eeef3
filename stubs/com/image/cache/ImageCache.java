/*
 * Stand-in for an image cache (not its code): one instance per application with a disk folder
 * (cacheDir/images) that can be emptied. Nothing is kept in memory, as the image loader stand-in
 * decodes every request, so there is no memory to clear. A null context returns the existing
 * instance, or a throwaway one with no folder when there is none yet.
 */
package com.image.cache;

import android.content.Context;

import java.io.File;

public class ImageCache {
    private static ImageCache instance;

    private final Context appContext;
    private final File folder;

    private ImageCache(Context appContext, File folder) {
        this.appContext = appContext;
        this.folder = folder;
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
