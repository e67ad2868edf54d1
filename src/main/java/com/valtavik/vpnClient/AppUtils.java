/*
 * Static helpers shared across the client's screens: alert dialogs, a day/hour/minute duration
 * label, reading an app-private file as UTF-8, a keyed XOR text encoding, packing values into a
 * byte buffer, and wiring a title bar. The methods keep no state and do not call each other.
 * showAlert and setupTitleBar hand their clicks to FinishActivityListener, DismissListener or
 * FinishOnClickListener.
 */
package com.valtavik.vpnClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.http.util.EncodingUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class AppUtils {

    /**
     * When isFinish is true, the OK button finishes the context. FinishActivityListener casts that
     * context to Activity, so callers passing true must pass an Activity. Otherwise the button
     * only closes the dialog.
     */
    public static void showAlert(final Context activity, String title, String alert, boolean isFinish) {
        AlertDialog.Builder ad = null;
        if (isFinish) {
            ad = new AlertDialog.Builder(activity).setTitle(title).setMessage(alert).setPositiveButton("确定", new FinishActivityListener(activity));
        } else {
            ad = new AlertDialog.Builder(activity).setTitle(title).setMessage(alert).setPositiveButton("确定", new DismissListener());
        }

        ad.show();
    }

    /**
     * Splits milliseconds into whole days, hours and minutes and drops any leftover seconds. For
     * example, 90061000 gives 1 day, the remaining 3661000 gives 1 hour, and the remaining 61000
     * gives 1 minute, so the result is "1天1小时1分".
     */
    public static String formatDuration(long duration) {
        long day = duration / 86400000;
        long remainHour = duration - 86400000 * day;
        long hour = remainHour / 3600000;
        long remainMinute = remainHour - 3600000 * hour;
        long minute = remainMinute / 60000;

        StringBuilder sb = new StringBuilder();
        sb.append(day);
        sb.append("天");
        sb.append(hour);
        sb.append("小时");
        sb.append(minute);
        sb.append("分");

        return sb.toString();
    }

    /**
     * Reads the whole file from the app's private storage, sizing the buffer from available(), and
     * decodes it as UTF-8. Any exception is printed and the method returns an empty string instead
     * of throwing.
     */
    public static String readFile(String filename, Context context) throws IOException {
        String res = "";
        try {
            FileInputStream fin = context.openFileInput(filename);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * XORs each character with a fixed key and starts the key over from its beginning when it runs
     * out. Each result is written as a decimal number padded to three digits, giving three output
     * characters per input character.
     */
    public static String xorEncode(String input) {
        int[] xorResult = new int[input.length()];
        int index = 0;
        String secretkey = "frostline";
        //以密钥的每个字符参加XOR
        for (int i = 0; i < input.length(); i++) {
            if (index == secretkey.length()) {
                index = 0;
            }
            xorResult[i] = input.charAt(i) ^ secretkey.charAt(index);
            index++;
        }
        String afterXor = "";
        String bitString = "";
        for (int i = 0; i < input.length(); i++) {
            // A result of 7 is written as "007" and 42 as "042".
            if (xorResult[i] < 10) {

                bitString = new StringBuilder().append("00").append(xorResult[i]).toString();
            } else {
                if (xorResult[i] < 100) {

                    bitString = new StringBuilder().append("0").append(xorResult[i]).toString();
                }
            }
            afterXor = afterXor + bitString;
        }

        return afterXor;
    }

    /**
     * Writes value into bs starting at index. An Integer becomes four little-endian bytes, so
     * 0x01020304 becomes 04 03 02 01. A String becomes its raw UTF-8 bytes with no length or
     * terminator. A Byte or Character becomes one byte holding only its low eight bits. Any other
     * type writes nothing. The caller must make sure bs has room.
     */
    public static void writeValue(byte[] bs, Object value, int index) {
        int startIndex = index;
        if (value instanceof Integer) {
            bs[(startIndex++)] = (byte) (((Integer) value).intValue() & 0xFF);
            bs[(startIndex++)] = (byte) (((Integer) value).intValue() >> 8 & 0xFF);
            bs[(startIndex++)] = (byte) (((Integer) value).intValue() >> 16 & 0xFF);
            bs[(startIndex++)] = (byte) (((Integer) value).intValue() >> 24 & 0xFF);
        } else {
            if ((value instanceof String)) {

                byte[] tempbs = null;
                try {
                    tempbs = ((String) value).getBytes("UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
                System.arraycopy(tempbs, 0, bs, index, tempbs.length);
            } else {
                if ((value instanceof Byte)) {
                    bs[(startIndex++)] = (byte) (((Byte) value).byteValue() & 0xFF);
                } else {
                    if ((value instanceof Character)) {
                        bs[(startIndex++)] = (byte) (((Character) value).charValue() & 0xFF);
                    }
                }
            }
        }
    }

    /**
     * The view with id title must exist in the activity's layout. The back view is optional and,
     * when present, finishes the activity on click.
     */
    public static void setupTitleBar(Activity activity, String title) {
        ImageView back = (ImageView) activity.findViewById(R.id.back);
        TextView titleTextView = (TextView) activity.findViewById(R.id.title);
        titleTextView.setText(title);
        if (back == null) {
            return;
        }
        back.setOnClickListener(new FinishOnClickListener(activity));
    }
}
