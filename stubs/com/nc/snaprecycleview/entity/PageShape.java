// Replacement (named by role) for the page-shape value of the snaprecycleview library
// (com.nc.snaprecycleview, not served here): how many columns and rows one page of a paged
// grid shows.
package com.nc.snaprecycleview.entity;

public class PageShape {
    private final int columns;
    private final int rows;

    public PageShape(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }
}
