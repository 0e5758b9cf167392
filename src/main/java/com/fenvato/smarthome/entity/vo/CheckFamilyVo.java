/*
 * Pairs an EFamily with a nullable Boolean join flag; @Keep keeps its names intact under code
 * shrinking.
 */
package com.fenvato.smarthome.entity.vo;

import android.support.annotation.Keep;

import com.fenvato.smarthome.entity.EFamily;

@Keep
public class CheckFamilyVo {

    /**
     * 是否已经加过该家庭。 true：已经加过不能重复加入
     */
    public Boolean isJoinTheFamily;
    public EFamily family;
}
