/*
 * Maps action codes 1 through 9 to fixed string keys: _values returns every valid code in
 * ascending order, and getKey turns one code into its key.
 */
package com.prirotec.android.api.services.enums;

public final class AppAction$EnumUnboxingLocalUtility {
    public static int[] _values() {
        return new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
    }

    public static String getKey(int i) {
        switch (i) {
            case 1:
                return "jane-gift-cards";
            case 2:
                return "ships-in-time-for-christmas";
            case 3:
                return "retailmoment";
            case 4:
                return "search";
            case 5:
                return "feed";
            case 6:
                return "url";
            case 7:
                return "deal";
            case 8:
                return "native-page";
            case 9:
                return "";
            default:
                // Any code outside 1 to 9, such as 0 or 10, throws a NullPointerException, since
                // throwing null does so.
                throw null;
        }
    }
}
