/*
 * Paging data of a search answer: setters fill it, and the getters give back the current page
 * number and the total count of matching recipes.
 */
package com.zensavo.modrecipes.beans.search;

import java.io.Serializable;

/**
 * Paging of a search answer; number counts from 0.
 */
public class RecipesPage implements Serializable {
    private int size;
    /**
     * Zero-based, so the first page is 0 and the third is 2.
     */
    private int number;
    private int totalElements;
    private int totalPages;

    public void setSize(int size) {
        this.size = size;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
