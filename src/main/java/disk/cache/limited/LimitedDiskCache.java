/*
 * A disk cache with a total size limit that evicts the least recently used files. fileTimestamps
 * maps each tracked file to its last access time, and currentSize holds the running total in
 * sizeOf units. Both are first filled by CacheSizeCalculator on a background thread started in the
 * constructor. A put made during that scan sees only partial totals. get refreshes a file's
 * timestamp, and put evicts the oldest files until the new one fits, then records it. Subclasses
 * decide the unit of size through sizeOf.
 */
package disk.cache.limited;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LimitedDiskCache extends BaseDiskCache {

    public final AtomicInteger currentSize;

    public final int sizeLimit;

    /**
     * The map is a synchronized wrapper, so iterating over it needs synchronized(fileTimestamps),
     * as put does.
     */
    public final Map<File, Long> fileTimestamps = Collections.synchronizedMap(new HashMap<File, Long>());

    public LimitedDiskCache(File cacheDir, int sizeLimit) {
        this(cacheDir, DefaultConfigurationFactory.createFileNameGenerator(), sizeLimit);
    }

    public LimitedDiskCache(File cacheDir, FileNameGenerator fileStorage, int sizeLimit) {
        super(cacheDir, fileStorage);
        this.sizeLimit = sizeLimit;
        currentSize = new AtomicInteger();

        new Thread(new CacheSizeCalculator(this)).start();
    }

    public abstract int sizeOf(File file);

    @Override
    public void clear() {
        fileTimestamps.clear();
        currentSize.set(0);
        super.clear();
    }

    @Override
    public File get(String key) {
        File file = super.get(key);

        Long currentTime = System.currentTimeMillis();
        // Setting a fresh timestamp marks the file as most recently used, so put evicts other
        // files first.
        file.setLastModified(currentTime);
        fileTimestamps.put(file, currentTime);

        return file;
    }

    @Override
    public void put(String key, File file) {
        int currentFileSize = sizeOf(file);

        // evict the least recently used files until the new file fits
        int currentDirectorySize = currentSize.get();
        // The loop ends when the new file fits, when no tracked files remain, or when sizeOf
        // returns -1.
        while (currentDirectorySize + currentFileSize > sizeLimit) {
            if (fileTimestamps.isEmpty()) {
                break;
            }

            File eldestFile = null;
            Long eldestTime = null;

            Set<Entry<File, Long>> timestamps = fileTimestamps.entrySet();
            // Finds the entry with the smallest timestamp. For example, from a:100, b:50 and c:75
            // it picks b.
            synchronized (fileTimestamps) {
                for (Entry<File, Long> entry : timestamps) {
                    if (eldestFile == null) {
                        eldestFile = entry.getKey();
                        eldestTime = entry.getValue();
                    } else {
                        Long nextTime = entry.getValue();
                        if (nextTime < eldestTime) {
                            eldestFile = entry.getKey();
                            eldestTime = nextTime;
                        }
                    }
                }
            }

            int eldestFileSize = 0;
            if (eldestFile != null) {
                if (eldestFile.exists()) {
                    eldestFileSize = sizeOf(eldestFile);
                    if (eldestFile.delete()) {
                        fileTimestamps.remove(eldestFile);
                    }
                } else {
                    // A file that no longer exists is only dropped from the map. Its size counts
                    // as 0, so the total is unchanged.
                    fileTimestamps.remove(eldestFile);
                }
            }

            if (eldestFileSize == -1) {
                break;
            }

            // Example: with a limit of 100, a total of 90 and a new file of 30, evicting a file of
            // 25 leaves 65. Since 65 + 30 = 95 fits, the loop ends.
            currentDirectorySize = currentSize.addAndGet(-eldestFileSize);
        }

        // The new file's size is always added, so the total can exceed the limit when nothing was
        // left to evict.
        currentDirectorySize = currentSize.addAndGet(currentFileSize);
        Long nowTime = System.currentTimeMillis();
        file.setLastModified(nowTime);
        fileTimestamps.put(file, nowTime);
    }
}
