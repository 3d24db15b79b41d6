/*
 * Listener that ScanEngine.startScan receives; progress comes as a size string plus a float share,
 * and each result pairs a file name with a package name.
 */
package engine;

/** What a scan engine reports while it runs: state, start with the item total, each item, progress, the end. */
public interface ScanCallback {
    void onStateChanged(boolean scanOn);

    void onScanStart(String key, int total);

    void onScanResult(String filename, String pkgname);

    void onProgress(String totalSize, float used);

    void onScanFinished(String filename);
}
