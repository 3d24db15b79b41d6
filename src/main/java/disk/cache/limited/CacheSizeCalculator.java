/*
 * Scans the cache directory on the thread that the LimitedDiskCache constructor starts. It adds up
 * sizeOf for every file and records each file's last-modified time for LRU eviction.
 */
package disk.cache.limited;

import java.io.File;

public class CacheSizeCalculator implements Runnable {

    public final LimitedDiskCache cache;

    public CacheSizeCalculator(LimitedDiskCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        int size = 0;
        File[] cachedFiles = cache.cacheDir.listFiles();

        if (cachedFiles != null) {
            for (File cachedFile : cachedFiles) {
                size += cache.sizeOf(cachedFile);
                cache.fileTimestamps.put(cachedFile, cachedFile.lastModified());
            }

            // If listFiles returns null, currentSize keeps its earlier value.
            cache.currentSize.set(size);
        }
    }
}
