package net.sytador.common.utils;

import android.text.TextUtils;

public class QCellUtils {

    private QCellUtils() {
    }

    /**
     * Auction items carry an auction status code "A" plus digits (A01 auction, A03 lucky auction...).
     */
    public static boolean isAuctionItem(String auctionStatus) {
        if (TextUtils.isEmpty(auctionStatus)) {
            return false;
        }
        String status = auctionStatus.trim();
        return status.length() > 1 && status.charAt(0) == 'A' && TextUtils.isDigitsOnly(status.substring(1));
    }
}
