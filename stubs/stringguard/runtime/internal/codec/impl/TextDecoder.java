// Stand-in for the string-guard runtime, which no registry serves. It decodes nothing: the bytes come back as text.
package stringguard.runtime.internal.codec.impl;

public class TextDecoder {
    public static String decode(byte[] data, int key) {
        return StringDecoder.decode(data, key);
    }
}
