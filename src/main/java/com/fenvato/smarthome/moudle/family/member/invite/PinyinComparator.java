/*
 * Orders contacts by sortLetters, placing "@" before every other letter and "#" after all of them.
 */
package com.fenvato.smarthome.moudle.family.member.invite;

import java.io.Serializable;
import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel>, Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * Equal letters give 0, so a stable sort keeps their existing order; overall "@" < "A" < "Z" <
     * "#".
     */
    public int compare(SortModel o1, SortModel o2) {
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        } else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
            return -1;
        } else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
            return 1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }
    }


}
