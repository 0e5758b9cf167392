/*
 * Orders toolbar items so share items come after all others; two items of the same kind compare
 * equal, and because Collections.sort is stable they keep their incoming order.
 */
package com.evrerel.universalapp.index.model;

import java.io.Serializable;
import java.util.Comparator;

public class ToolBarItemCompare implements Comparator<ToolBarItem>, Serializable{

    private static final long serialVersionUID = 7247714666080613354L;

    @Override
    public int compare(ToolBarItem toolBarItem, ToolBarItem toolBarItem2) {
        int num = 0;
        if(toolBarItem.isShareItem() && !toolBarItem2.isShareItem()){
            return 1;
        }
        if(toolBarItem2.isShareItem() && !toolBarItem.isShareItem()){
            return -1;
        }
        return num;
    }
}
