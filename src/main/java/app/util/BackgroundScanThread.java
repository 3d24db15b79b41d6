/*
 * Runs FileScanner.scan off the calling thread with the context, keyword and results list given at
 * construction; scan receives the same list object the caller passed in.
 */
package app.util;

import android.content.Context;

import java.util.ArrayList;

public final class BackgroundScanThread extends Thread {
    public Context context;
    public String keyword;
    public ArrayList results;

    public BackgroundScanThread(Context context, String keyword, ArrayList results) {
        this.context = context;
        this.keyword = keyword;
        this.results = results;
    }

    @Override
    public void run() {
        FileScanner.scan(this.context, this.keyword, this.results);
    }
}
