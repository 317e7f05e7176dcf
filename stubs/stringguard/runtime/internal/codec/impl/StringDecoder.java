// Stand-in for the string-guard runtime, which no registry serves. It decodes nothing: the bytes come back as text.
package stringguard.runtime.internal.codec.impl;

import java.nio.charset.StandardCharsets;

public class StringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
