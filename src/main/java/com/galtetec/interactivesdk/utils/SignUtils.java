/*
 * Builds a request signature from a map. Its entries are sorted by key, joined as key followed by
 * value, given a fixed suffix, stripped of spaces and hashed with MD5 into an upper-case hex
 * string.
 */
package com.galtetec.interactivesdk.utils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtils {
    private static HashMap<String, String> hashmap;
    private static String SignKey = "&SIGN_KEY_PLACEHOLDER";
    private static String TAG = "YK";


    /**
     * Returns one shared map that is emptied on each call, which also clears any map obtained
     * earlier, so finish using it before calling again.
     */
    public static HashMap getHashMap() {
        if (hashmap == null) {
            hashmap = new HashMap<>();
        } else {
            hashmap.clear();
        }
        return hashmap;
    }


    public static String getSignToken(Map<String, String> map) {
        try {
            List<Map.Entry<String, String>> mappingList = null;
            mappingList = new ArrayList<>(map.entrySet());
            //通过比较器实现比较排序
            Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
                public int compare(Map.Entry<String, String> mapping1, Map.Entry<String, String> mapping2) {
                    return mapping1.getKey().toString().compareTo(mapping2.getKey());
                }
            });

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> mapping : mappingList) {
                if (null == mapping.getKey() && mapping.getKey() == "") {
                    continue;
                }
                String key = mapping.getKey();
                String value = mapping.getValue();
                // Example: {b=2, a=1} gives a1b2, and an entry with a null value adds only its
                // key.
                if (null != value) {
                    sb.append(key+value);
                } else {
                    sb.append(""+key);
                }
            }
            Utils.log(sb.toString());
            sb.append(SignKey);
            String resultReturn = sb.toString();
            // All spaces are removed before hashing, including those inside values and the suffix.
            String TOKEN = getMessageDigest(resultReturn.replaceAll(" ", "")).toUpperCase();
            return TOKEN;
        } catch (Exception e) {

        }
        return null;


    }


    public static String getMessageDigest(String buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer.getBytes());

            byte[] md = mdTemp.digest();
            int j = md.length;
            // An MD5 digest has 16 bytes, so the result is 32 lowercase hex characters.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte widens to a sign-extended int, and masking after the shift keeps only
                // the high nibble, so 0xA5 gives 'a' and then '5'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);

        } catch (Exception e) {

        }
        return null;
    }
}
