package com.fenvato.smarthome.moudle.family.member.invite;

/**
 * A contact prepared for the sorted, searchable list: the contacts provider's sort key, the
 * number without dashes and spaces, the group letter and the spellings taken from the sort key.
 */
public class SortModel extends Contact {

    public String sortKey;
    public String simpleNumber;
    public String sortLetters;
    public SortToken sortToken = new SortToken();

    public SortModel(String name, String number, String sortKey) {
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        this.simpleNumber = number == null ? null : number.replaceAll("\\-|\\s", "");
    }
}
