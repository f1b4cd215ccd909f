// Stand-in for the it.sauronsoftware Base64 codec: a real Base64 encoder over android.util.Base64 (flags as there, 0 = default).
package it.sauronsoftware.base64;

public class Base64 {

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }
}
