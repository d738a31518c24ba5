/*
 * Reads the bundled asset province.json into one string. It returns null if the asset cannot be
 * opened or read, or if it is empty.
 */
package eltara.com.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class ResourceUtils {

    public static String getProvinceJson(Context context) {
        try {
            InputStream input = context.getAssets().open("province.json");
            return convertStreamToString(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String convertStreamToString(InputStream is) {
        String string = null;
        try {
            // The "\A" delimiter matches only at the start of the input, so next() returns the
            // whole stream as one token. An empty stream makes hasNext false and leaves the result
            // null.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext())
                string = scanner.next();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return string;
    }
}
