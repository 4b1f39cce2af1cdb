// Stand-in for the maker's utility library (not served).
package cn.zytec.java.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
