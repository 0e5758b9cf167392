/*
 * Public-field pair of a code string and its message text.
 */
package com.fenvato.smarthome.entity;

public class ESmsCode {

	public String code;
	public String msg;

}
