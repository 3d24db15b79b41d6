/*
 * Callback that reports a named file's download progress as bytes read against a total.
 */
package app.patch;

public interface DownloadListener {

    void downloadingFile(String filename, int bytesRead, int totalBytes);
}
