// Stand-in for React Native's promise handed to a module method (com.facebook.react): settled once, by resolve or reject.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
