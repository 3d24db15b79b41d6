/*
 * Maps each image URI to a file inside one cache folder and can empty that folder, while
 * subclasses implement the rest of DiskCache over the shared cacheDir.
 */
package disk.cache.limited;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * Keeps each image in cacheDir under the name that the file name generator gives its URI.
 */
public abstract class BaseDiskCache implements DiskCache {

    protected final File cacheDir;

    private final FileNameGenerator fileNameGenerator;

    public BaseDiskCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File get(String imageUri) {
        // Only builds the path, so the returned file may not exist yet.
        return new File(cacheDir, fileNameGenerator.generate(imageUri));
    }

    @Override
    public void clear() {
        // listFiles gives null when cacheDir is missing or not a directory, hence the guard; only
        // direct entries are deleted and delete results are not checked.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
