/*
 * Static string helpers; the packet toString methods use appendTwo and newBuilder. Helpers built
 * on + or StringBuilder.append render a null argument as the text null, while those that pass the
 * first string to new StringBuilder(a) throw NullPointerException on null.
 */
package app.text;

import androidx.fragment.app.Fragment;

import client.net.TextEncoder;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class TextBuilder {
    public static String concatInt(String first, int second) {
        return first + second;
    }

    public static String concatFragment(String first, Fragment second, String third) {
        return first + second + third;
    }

    public static String appendString(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatEncoded(String a, String b, String c, TextEncoder encoder) {
        return encoder.encode(new StringBuilder(a).append(b).append(c).toString());
    }

    /**
     * Appends into the caller's builder, so that builder keeps the added text after the call.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendWithPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Adds one BasicNameValuePair to the given list, so the list must accept additions.
     */
    public static void addPair(String key, String value, List parameters) {
        parameters.add(new BasicNameValuePair(key, value));
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }
}
