// Replacement (named by role) for the data helper of the snaprecycleview library
// (com.nc.snaprecycleview, not served here). A horizontal GridLayoutManager with `rows` spans
// fills each column top to bottom; this reorders a list so that every full page of
// columns x rows items reads left to right, row by row. A last page that is not full keeps
// its order, as filling it row by row would leave holes.
package com.nc.snaprecycleview.utils;

import com.nc.snaprecycleview.entity.PageShape;

import java.util.ArrayList;
import java.util.List;

public final class PageDataArranger {
    private PageDataArranger() {
    }

    public static <T> List<T> arrange(PageShape shape, List<T> items) {
        List<T> arranged = new ArrayList<>();
        if (items == null) {
            return arranged;
        }
        int columns = shape.getColumns();
        int rows = shape.getRows();
        int pageSize = columns * rows;
        int fullPages = pageSize > 0 ? items.size() / pageSize : 0;
        for (int page = 0; page < fullPages; page++) {
            int start = page * pageSize;
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < rows; row++) {
                    arranged.add(items.get(start + row * columns + column));
                }
            }
        }
        arranged.addAll(items.subList(fullPages * pageSize, items.size()));
        return arranged;
    }
}
