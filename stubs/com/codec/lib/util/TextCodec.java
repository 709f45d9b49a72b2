/* Stand-in for the codec library's TextCodec, which no registry serves: a deterministic,
 * reversible encoding of text (Base64 of its UTF-8 bytes); null stays null. */
package com.codec.lib.util;

import android.util.Base64;

import java.nio.charset.Charset;

public final class TextCodec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return text == null ? null : new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
    }
}
