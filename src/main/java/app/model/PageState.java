/*
 * Tracks paging for a list request: the 1-based page number, whether more pages exist, whether a
 * request is in flight, and an optional page size string. initialize resets the first three but
 * keeps pageCount, so the chosen page size survives a reset.
 */
package app.model;

import android.text.TextUtils;

public class PageState {

    public int pageNo = 1;
    public boolean morePageYn = false;
    public boolean trSending = false;
    public String pageCount = null;

    public PageState() {
        initialize();
    }

    public PageState(String pageCount) {
        this.pageCount = pageCount;
        initialize();
    }

    /**
     * There is no upper bound; the counter only moves forward here or through setPageNo.
     */
    public void addPageNo() {
        this.pageNo += 1;
    }

    public boolean getMorePageYN() {
        return this.morePageYn;
    }

    public String getPageCnt() {
        // A null or empty pageCount falls back to "100". For example, new PageState() reports 100,
        // while new PageState("20") reports 20.
        if (TextUtils.isEmpty(this.pageCount)) {
            return "100";
        } else {
            return this.pageCount;
        }
    }

    public String getPageNo() {
        return String.valueOf(this.pageNo);
    }

    public int getPageNoByInt() {
        return this.pageNo;
    }

    public boolean getTrSending() {
        return this.trSending;
    }

    public void initialize() {
        this.pageNo = 1;
        this.morePageYn = false;
        this.trSending = false;
    }

    public void setMorePageYN(boolean morePageYn) {
        this.morePageYn = morePageYn;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setTrSending(boolean trSending) {
        this.trSending = trSending;
    }
}
