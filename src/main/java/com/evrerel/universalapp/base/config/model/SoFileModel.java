package com.evrerel.universalapp.base.config.model;

import java.io.Serializable;

/**
 * One native library file entry of the server's so-file query, handed on by
 * {@link GetSoCallback#onSuccess(SoFileModel)}. No caller reads its fields yet.
 */
public class SoFileModel implements Serializable {
}
