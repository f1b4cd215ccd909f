package com.netease.cm.core.call.converter;

import java.io.IOException;

/**
 * Converts an F into a T.
 */
public interface Converter<F, T> {

    T convert(F value) throws IOException;
}
