package app.util;

import android.content.Context;

import java.util.ArrayList;

public final class BackgroundScanThread extends Thread {
    public Context context;
    public String keyword;
    public ArrayList results;

    public BackgroundScanThread(Context context2, String str, ArrayList arrayList) {
        this.context = context2;
        this.keyword = str;
        this.results = arrayList;
    }

    @Override
    public void run() {
        FileScanner.scan(this.context, this.keyword, this.results);
    }
}
