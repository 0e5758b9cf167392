/*
 * Outgoing request body: its content type, its byte length and a way to write itself to a stream.
 */
package com.evrerel.universalapp.base.http2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Body of an outgoing request.
 */
public interface RequestBody {

	String getContentType();

	long getContentLength();

	void writeTo(OutputStream ops) throws IOException;
}
