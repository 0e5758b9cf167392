/*
 * Plain enum of the two default scenes: going home and leaving home.
 */
package com.fenvato.smarthome.entity.emun;

public enum SceneTypeEnum {
    DEFAULT_GO_HOME, //默认场景-回家
    DEFAULT_LEAVE_HOME; //默认场景-离家
}
