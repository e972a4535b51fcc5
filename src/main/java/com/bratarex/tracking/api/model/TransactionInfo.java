/*
 * Gson model of one page of payment history, parallel to CallInfo but holding TransactionItem
 * results. It carries the current page, page size, start and end of the item range, previous and
 * next page numbers, total pages and total count. It has getters only, so its values stay as
 * parsed.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionInfo {
    @SerializedName("page")
    private int currentPage;

    @SerializedName("limit")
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
    private int totalNumberOfTransactions;

    /**
     * Stays null if the response has no "results" key, so callers should check it before
     * iterating.
     */
    @SerializedName("results")
    private List<TransactionItem> transactionItems;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLimit() {
        return limit;
    }

    public List<TransactionItem> getTransactionItems() {
        return transactionItems;
    }

    public int getTotalNumberOfTransactions() {
        return totalNumberOfTransactions;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getPrevPageIndex() {
        return prevPageIndex;
    }

    public int getNextPageIndex() {
        return nextPageIndex;
    }
}
