/*
 * Its one static method applies no transformation, so even a null argument comes back as null.
 */
package core.text.codec.strings;

/** Hidden-string decoder of the rooting check dialog. The strings stay hidden: decode returns its input. */
public final class StringDecoder {

    public static String decode(String str) {
        return str;
    }
}
