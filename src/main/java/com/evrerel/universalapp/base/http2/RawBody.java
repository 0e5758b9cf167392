/*
 * Request body made from text collected by Builder.add, encoded with the builder's charset (UTF-8
 * by default) and labelled with its content type (application/json by default). HttpEngine asks
 * for the content length to set fixed-length streaming, then calls writeTo to send the same bytes.
 */
package com.evrerel.universalapp.base.http2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class RawBody implements RequestBody {

	private String mCharSet;
	private String mContentType;
	private String mJsonString;

	@Override
	public String getContentType() {

		return mContentType;
	}

	@Override
	public long getContentLength() {
		// must match the bytes written by writeTo
		if (mCharSet != null) {
			try {
				// Counts encoded bytes, not characters: "é" is 2 bytes in UTF-8, so the reported
				// length agrees with what writeTo sends.
				return mJsonString.getBytes(mCharSet).length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return mJsonString.getBytes().length;
	}

	/**
	 * instance of {@link Builder}
	 * @param builder
	 */
	private RawBody(Builder builder)
	{
		mCharSet = builder.mCharSet;
		mContentType = builder.mContentType;
		// The text is copied out at build time, so later add calls on the same builder do not
		// change a body already built.
		mJsonString = builder.sb.toString();
	}

	@Override
	public void writeTo(OutputStream ops) throws IOException {

		DataOutputStream out = new DataOutputStream(ops);
		out.write(mJsonString.getBytes(mCharSet));
		out.flush();
		// Closing the wrapper also closes the stream that was passed in.
		out.close();
	}

	/**
	 * Request http builder
	 *
	 */
	public static class Builder {

		private String mCharSet = "UTF-8";
		private String mContentType  = "application/json";
		/**
		 * add appends String.valueOf of its argument, so add(null) appends the text "null".
		 */
		private StringBuffer sb = new StringBuffer();

		public Builder charSet(String charset)
		{
			this.mCharSet = charset;
			return this;
		}

		public Builder contentType(String type)
		{
			this.mContentType = type;
			return this;
		}

		public Builder add(Object jsonString)
		{
			sb.append(jsonString);
			return this;
		}

		public RawBody build()
		{
			return new RawBody(this);
		}

	}
}
