/*
 * Sorts string lists, string arrays and files by name, in place, all through compareString.
 * Strings of different lengths come out shorter first, and strings of equal length are ordered by
 * character code.
 */
package com.netease.mint.tools;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtil {

    public static void sortString(List<String> showList) {
        Collections.sort(showList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return compareString(o1, o2);
            }
        });
    }

    public static void sortString(String[] showList) {
        Arrays.sort(showList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return compareString(o1, o2);
            }
        });
    }

    public static void sortFile(List<File> showList) {
        Collections.sort(showList, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                String o1 = file1.getName();
                String o2 = file2.getName();
                return compareString(o1, o2);
            }
        });
    }

    public static void sortFile(File[] showList) {
        // A null or empty array is left as it is, while the List overloads have no such check.
        if (showList == null || showList.length == 0) {
            return;
        }

        Arrays.sort(showList, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                String o1 = file1.getName();
                String o2 = file2.getName();
                return compareString(o1, o2);
            }
        });

    }

    /**
     * The shorter string is padded at the front with char 0 up to the longer length, then only the
     * first l positions are compared, where l is the shorter original length. For "9" against
     * "10", "9" becomes char 0 followed by '9', so the first position compares 0 with '1' and the
     * result is negative. Equal lengths compare character by character, and the length difference
     * settles a tie.
     */
    private static int compareString(String o1, String o2) {
        int l1 = o1.length();
        int l2 = o2.length();
        int l = Math.min(l2, l1);
        if (l1 > l2) {
            int num = l1 - l2;
            for (int i = 0; i < num; i++) {
                o2 = (char) 0 + o2;
            }
        } else {
            int num = l2 - l1;
            for (int i = 0; i < num; i++) {
                o1 = (char) 0 + o1;
            }
        }
        for (int i = 0; i < l; i++) {
            int result = o1.charAt(i) - o2.charAt(i);
            if (result != 0) {
                return result;
            }
        }
        return l1 - l2;
    }
}
