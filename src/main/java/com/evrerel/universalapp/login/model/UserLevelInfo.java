package com.evrerel.universalapp.login.model;

/**
 * The user's level section of the login answer, kept in {@link PersonalInfo}. No caller reads its
 * fields yet.
 */
public class UserLevelInfo {
}
