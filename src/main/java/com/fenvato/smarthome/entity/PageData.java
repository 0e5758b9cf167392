/*
 * Holds one page of list results, with the item count of this page and the overall total.
 */
package com.fenvato.smarthome.entity;

import java.util.List;

public class PageData<T> {

    public List<T> data;

    public Integer total;

    public Integer count;

    /**
     * A full page suggests more remain: count 20 with pageCount 20 gives true, while a short page
     * of 7 gives false.
     */
    public boolean hasMoreData(int pageCount) {
        return hasMoreData() && this.count == pageCount;
    }

    public boolean hasMoreData() {
        return this.count != null && this.count != 0 && this.data != null && !data.isEmpty();
    }

    public boolean hasData() {
        return this.total != null && this.total != 0;
    }

}
