package com.netease.cm.core.call.adapter;

import com.netease.cm.core.call.Call;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns a Call&lt;R&gt; into the return type T of a service method.
 */
public interface CallAdapter<R, T> {

    /** The type the answer is converted to, e.g. User for Observable&lt;User&gt;. */
    Type responseType();

    T adapt(Call<R> call);

    abstract class Factory {

        /** An adapter for methods returning returnType, or null when this factory has none. */
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations);
    }
}
