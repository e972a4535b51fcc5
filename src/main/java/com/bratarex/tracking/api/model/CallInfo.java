/*
 * Gson model of one page of call history. It pairs the results list with paging data: the current
 * page, page size, item range, previous and next page numbers, page count and total. The setters
 * let callers replace the items, the total and the range after parsing, for example after merging
 * in other call entries.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallInfo {
    @SerializedName("page")
    private int currentPage;

    private int limit;

    @SerializedName("start")
    private int startIndex;

    @SerializedName("end")
    private int endIndex;

    @SerializedName("prevPage")
    private int prevPageIndex;

    @SerializedName("nextPage")
    private int nextPageIndex;

    @SerializedName("pages")
    private int totalPages;

    @SerializedName("total")
    private int totalNumberOfCalls;

    /**
     * Stays null if the response has no "results" key, so callers should check it before
     * iterating.
     */
    @SerializedName("results")
    private List<CallItem> callItems;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLimit() {
        return limit;
    }

    public List<CallItem> getCallItems() {
        return callItems;
    }

    public void setCallItems(List<CallItem> callItems) {
        this.callItems = callItems;
    }

    public int getTotalNumberOfCalls() {
        return totalNumberOfCalls;
    }

    public void setTotalNumberOfCalls(int totalNumberOfCalls) {
        this.totalNumberOfCalls = totalNumberOfCalls;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getPrevPageIndex() {
        return prevPageIndex;
    }

    public int getNextPageIndex() {
        return nextPageIndex;
    }
}
