/*
 * Serializable response with a code and message, plus nested data holding token, bucket, key,
 * expires and url strings.
 */
package com.meicam.wangyi.upload;

import java.io.Serializable;

public class NosTokenResult implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public int code;
	public String msg;
	public NosData data;
	
	public static class NosData implements Serializable{
		private static final long serialVersionUID = 1L;
		public String token;
		public String bucket;
		public String key;
		public String expires;
		public String url;
	}

}
