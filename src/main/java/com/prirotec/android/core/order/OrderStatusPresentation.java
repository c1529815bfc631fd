/*
 * Maps an integer order status to the resources that present it: a label string, an icon drawable,
 * a background color attribute and a text color attribute. Each method accepts only statuses 1
 * through 10 and throws for anything else. Callers pass the same status to each method to get a
 * matching label, icon and color pair.
 */
package com.prirotec.android.core.order;

import com.prirotec.android.R;

public final class OrderStatusPresentation {
    public static int getDisplayName(int status) {
        switch (status) {
            // Status 0 and any value outside 1..10 reach `throw null`, which raises
            // NullPointerException, so callers must check the range first.
            case 0:
            default:
                throw null;
            case 1:
                return R.string.order_status_unknown;
            case 2:
                return R.string.order_status_cancelled;
            case 3:
                return R.string.order_status_processing;
            case 4:
                return R.string.order_status_shipped;
            case 5:
                return R.string.order_status_delivered;
            // Status 6 shares the processing label with 3, and 7 shares the delivered label with
            // 5, so the label alone cannot tell these statuses apart.
            case 6:
                return R.string.order_status_processing;
            case 7:
                return R.string.order_status_delivered;
            case 8:
                return R.string.order_status_pending_refund;
            case 9:
                return R.string.order_status_partially_refunded;
            case 10:
                return R.string.order_status_refunded;
        }
    }

    public static int getIcon(int status) {
        switch (status) {
            case 0:
            default:
                throw null;
            case 1:
                return R.drawable.ic_question_circle;
            case 2:
                return R.drawable.ic_block;
            case 3:
                return R.drawable.ic_processing;
            case 4:
                return R.drawable.ic_transit_truck;
            case 5:
                return R.drawable.ic_check_slim;
            case 6:
                return R.drawable.ic_processing;
            case 7:
                return R.drawable.ic_check_slim;
            // Statuses 8, 9 and 10 have different labels but all use the same undo icon.
            case 8:
                return R.drawable.ic_undo;
            case 9:
                return R.drawable.ic_undo;
            case 10:
                return R.drawable.ic_undo;
        }
    }

    /**
     * Returns a theme attribute id, not a color value, so the caller must resolve it against the
     * current theme before use.
     */
    public static int getColor(int status) {
        switch (status) {
            case 0:
            default:
                throw null;
            case 1:
                return R.attr.colorDarkGray;
            case 2:
                return R.attr.colorDarkGray;
            case 3:
                return R.attr.colorWarning;
            case 4:
                return R.attr.colorSuccess;
            case 5:
                return R.attr.colorSuccess;
            case 6:
                return R.attr.colorWarning;
            case 7:
                return R.attr.colorSuccess;
            case 8:
                return R.attr.colorWarning;
            case 9:
                return R.attr.colorDarkGray;
            case 10:
                return R.attr.colorDarkGray;
        }
    }

    /**
     * For each status this returns the "on" attribute that pairs with getColor's result, for
     * example status 4 gives colorOnSuccess here and colorSuccess there.
     */
    public static int getPrimaryTextColor(int status) {
        switch (status) {
            case 0:
            default:
                throw null;
            case 1:
                return R.attr.colorOnDarkGray;
            case 2:
                return R.attr.colorOnDarkGray;
            case 3:
                return R.attr.colorOnWarning;
            case 4:
                return R.attr.colorOnSuccess;
            case 5:
                return R.attr.colorOnSuccess;
            case 6:
                return R.attr.colorOnWarning;
            case 7:
                return R.attr.colorOnSuccess;
            case 8:
                return R.attr.colorOnWarning;
            case 9:
                return R.attr.colorOnDarkGray;
            case 10:
                return R.attr.colorOnDarkGray;
        }
    }
}
