package com.evrerel.universalapp.base.config.model;

/**
 * Holds the start_life section filled by AppConfigModel.parseAllModels. No caller reads its
 * fields yet.
 */
public class AppConfigLifeModel {
}
