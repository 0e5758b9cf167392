/*
 * Lists family relations, each tied to a string resource whose text getValue returns through
 * UIUtils. It also maps a relation to an icon resource by its position in the list.
 */
package com.fenvato.smarthome.entity.emun;

import android.support.annotation.StringRes;

import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.R;

public enum RelativeEnum {

    Dad(R.string.father),
    Mom(R.string.mother),
    Grandma(R.string.grandma),
    Grandpa(R.string.grandpa),
    Son(R.string.son),
    Daughter(R.string.daugher),
    Grandpa2(R.string.grandfather),
    Grandma2(R.string.grandmother),
    Other(R.string.custom);

    private int stringResId;

    RelativeEnum(@StringRes int value) {
        this.stringResId = value;
    }

    public final String getValue() {

        return UIUtils.getString(stringResId);
    }

    public static int getRelationResouse(RelativeEnum relativeEnum) {

        // The icon name is built from the ordinal, so Son (ordinal 4) looks up relation_4 and
        // R.mipmap.relation_8 is passed as the second argument; reordering constants changes which
        // icon each relation gets.
        return UIUtils.getMipmapResID("relation_" + relativeEnum.ordinal(), R.mipmap.relation_8);

    }

}
