/*
 * Contract for a file cache keyed by image URI: look up an entry, store one, or clear all of them.
 */
package disk.cache.limited;

import java.io.File;

public interface DiskCache {

    File get(String imageUri);

    void put(String imageUri, File imageFile);

    void clear();
}
