/*
 * Holds a single global, mutable boxed Boolean debug flag, set to true by default.
 */
package com.meicam.wangyi.upload;

public class SDKConfig {

	public static Boolean DEBUG =true;
}
