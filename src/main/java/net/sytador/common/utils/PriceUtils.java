/*
 * Formats prices and converts them into the user's selected currency for display. Three values on
 * shared state tie the methods together: the currency code and symbol on
 * CommApplication.sApplicationInfo, and an exchange rate kept under the preference key
 * "currencyExchangeRate". changeCurrencyInfo writes all three, and the calculate and exchange
 * methods read them. A rate of 0 or 1 means no conversion; any other rate multiplies the base
 * amount, and priceCuttingCurrency rounds the result upward for prices and downward for discounts.
 * The calculate methods prefer precomputed string fields from a search result and fall back to raw
 * price fields chosen by goods type.
 */
package net.sytador.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import net.sytador.common.CommApplication;
import net.sytador.common.jsonentity.common.SytadorSearchAPIResult;
import net.sytador.common.utils.managers.PreferenceManager;

/**
 * Stateless static helpers that read the current currency code and rate on every call, so results
 * change as soon as changeCurrencyInfo runs.
 */
public class PriceUtils {

	/**
	 * Selects which raw fields the private calculateSellPrice and calculateRetailPrice fall back
	 * to when no precomputed price string is given; normal goes through getDisplayPrice.
	 */
	public enum GoodsType{
		timesale, dailydeal, normal
	}
	
	/**
	 * Formats a number for the active currency code. The locale formatter supplies grouping and
	 * decimals, the blanked symbol keeps its own currency sign out, and the app's currency string
	 * is then put before or after the digits. Any code outside the ten handled here yields an
	 * empty string.
	 */
	public static String getCurrencyPrice(Context context, double doubleValue) {
		
		String price = "";

		// Fixed comma grouping and dot decimals make the output the same whatever separators the
		// chosen locale normally uses, and the empty currency symbol leaves only the number.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setCurrencySymbol("");
		dfs.setGroupingSeparator(',');
		dfs.setDecimalSeparator('.');

		String currencyCode = CommApplication.sApplicationInfo.getCurrencyCode();

		NumberFormat nf = null;
		if (currencyCode.equals("SGD")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("en", "SG"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(doubleValue);
			
			// The formatted text is the bare number, so 1234.5 in SGD becomes the app currency
			// string followed by 1,234.50.
			price = CommApplication.sApplicationInfo.getCurrency()+price;
		} else if (currencyCode.equals("JPY")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("ja", "JP"));
			// Yen, rupiah and won are shown with no fraction digits, so 1234.6 is rendered as
			// 1,235.
			nf.setMaximumFractionDigits(0);
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(doubleValue);
			
			// The symbol follows the number for JPY, CNY, TWD and KRW; every other handled
			// currency puts it in front.
			price = price + CommApplication.sApplicationInfo.getCurrency();
		} else if (currencyCode.equals("CNY")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("zh", "CN"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			// Removes .00 so whole yuan show as 1,234 while 12.50 stays as it is; replace acts on
			// every occurrence of .00 in the text.
			price = nf.format(doubleValue).replace(".00", "");;
			
			price = price + CommApplication.sApplicationInfo.getCurrency();
		} else if (currencyCode.equals("TWD")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("zh", "TW"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(doubleValue).replace(".00", "");;
			
			price = price + CommApplication.sApplicationInfo.getCurrency();
		} else if (currencyCode.equals("HKD")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("zh", "HK"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(doubleValue);
			
			price = CommApplication.sApplicationInfo.getCurrency()+price;
		} else if (currencyCode.equals("USD")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(doubleValue);
			
			price = CommApplication.sApplicationInfo.getCurrency()+price;
		}else if (currencyCode.equals("IDR")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
			nf.setMaximumFractionDigits(0);
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(doubleValue);
			
			price = CommApplication.sApplicationInfo.getCurrency()+price;
		}else if (currencyCode.equals("MYR")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("ms", "MY"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(doubleValue);

			price = CommApplication.sApplicationInfo.getCurrency()+price;
		} else if (currencyCode.equals("PHP")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("en", "PH"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(doubleValue);

			price = CommApplication.sApplicationInfo.getCurrency()+price;
		} else if (currencyCode.equals("KRW")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("ko", "KR"));
			nf.setMaximumFractionDigits(0);
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(doubleValue);
			
			price = price + CommApplication.sApplicationInfo.getCurrency();
		}
		
		return price;
	}

	
/**
 * Attaches the currency string to an amount that is already text, without parsing or reformatting
 * it. Placement before or after matches the numeric overload, so with JPY "1,200" becomes "1,200"
 * followed by the symbol. Unknown codes give an empty string.
 */
public static String getCurrencyPrice(Context context, String doubleValue) {
		
		String price = "";
		
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setCurrencySymbol("");
		dfs.setGroupingSeparator(',');
		dfs.setDecimalSeparator('.');
		
		String currencyCode = CommApplication.sApplicationInfo.getCurrencyCode();
		
		NumberFormat nf = null;
		
		if (currencyCode.equals("SGD")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("en", "SG"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			
			price = CommApplication.sApplicationInfo.getCurrency()+doubleValue;
		} else if (currencyCode.equals("JPY")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("ja", "JP"));
			nf.setMaximumFractionDigits(0);
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
	
			price = doubleValue + CommApplication.sApplicationInfo.getCurrency();
		} else if (currencyCode.equals("CNY")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("zh", "CN"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			
			price = doubleValue + CommApplication.sApplicationInfo.getCurrency();
		} else if (currencyCode.equals("TWD")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("zh", "TW"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			
			price = doubleValue + CommApplication.sApplicationInfo.getCurrency();
		} else if (currencyCode.equals("HKD")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("zh", "HK"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = CommApplication.sApplicationInfo.getCurrency()+doubleValue;
		} else if (currencyCode.equals("USD")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			
			price = CommApplication.sApplicationInfo.getCurrency()+doubleValue;
		}else if (currencyCode.equals("IDR")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
			nf.setMaximumFractionDigits(0);
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = CommApplication.sApplicationInfo.getCurrency()+doubleValue;
		}else if (currencyCode.equals("MYR")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("ms", "MY"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			
			price = CommApplication.sApplicationInfo.getCurrency()+doubleValue;
		} else if (currencyCode.equals("PHP")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("en", "PH"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);

			price = CommApplication.sApplicationInfo.getCurrency()+doubleValue;
		} else if (currencyCode.equals("KRW")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("ko", "KR"));
			nf.setMaximumFractionDigits(0);
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			
			price = doubleValue + CommApplication.sApplicationInfo.getCurrency();
		}

		return price;
	}

	/**
	 * Rounds a converted amount to the step used by the currency: hundreds for IDR and KRW, tenths
	 * for SGD, MYR, USD, CNY and HKD, and whole units otherwise. A cutType of 1 rounds down and
	 * any other value rounds up; callers here pass 2 for prices and 1 for discounts.
	 */
	public static double priceCuttingCurrency(double price, String currencyCode, int cutType){
		if(currencyCode.equals("IDR") || currencyCode.equals("KRW") ){
			// Example: KRW 12345 gives floor(123.45) * 100 = 12300 with cutType 1, and 12400
			// otherwise.
			if(cutType == 1) 		price = Math.floor(price / 100) * 100; //1원단위(100원절사)
			else 					price = Math.ceil(price / 100) * 100;  //1원단위(100원절상)
		}else if(currencyCode.equals("SGD") || currencyCode.equals("MYR") || currencyCode.equals("USD") || currencyCode.equals("CNY") || currencyCode.equals("HKD")){
			// Example: USD 12.34 gives floor(123.4) / 10 = 12.3 rounding down, and 12.4 rounding
			// up.
			if(cutType == 1) 		price = Math.floor(price * 10) / 10; //0.1단위(절사)
			else 					price = Math.ceil(price * 10) / 10;  //0.1단위(절상)
		}else{
			// JPY, TWD, PHP and any unlisted code land here, so 12.3 becomes 12 or 13.
			if(cutType == 1) 		price = Math.floor(price); //1단위(절사)
			else 					price = Math.ceil(price);  //1단위(절상)
		}
		return price;
	}
	
	/**
	 * Formats a number with no currency sign, choosing the locale by the contents site code rather
	 * than the currency code. Only sg, jp, cn, hk, us, id and my are handled; any other site
	 * returns an empty string.
	 */
	public static String getPriceWithOutCurrency(double priceValue) {
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setCurrencySymbol("");
		dfs.setGroupingSeparator(',');
		dfs.setDecimalSeparator('.');
		String price = "";
		NumberFormat nf = null;
		if (CommApplication.sApplicationInfo.getContentsSiteCode().equals("sg")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("en", "SG"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(priceValue);
		} else if (CommApplication.sApplicationInfo.getContentsSiteCode().equals("jp")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("ja", "JP"));
			// Japan and Indonesia drop fraction digits, while the cn branch instead strips .00
			// after formatting.
			nf.setMaximumFractionDigits(0);
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(priceValue);
		} else if (CommApplication.sApplicationInfo.getContentsSiteCode().equals("cn")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("zh", "CN"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(priceValue).replace(".00", "");;
		} else if (CommApplication.sApplicationInfo.getContentsSiteCode().equals("hk")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("zh", "HK"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(priceValue);
		} else if (CommApplication.sApplicationInfo.getContentsSiteCode().equals("us")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(priceValue);
		}else if (CommApplication.sApplicationInfo.getContentsSiteCode().equals("id")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			nf.setMaximumFractionDigits(0);
			price = nf.format(priceValue);
		}else if (CommApplication.sApplicationInfo.getContentsSiteCode().equals("my")) {
			nf = NumberFormat.getCurrencyInstance(new Locale("ms", "MY"));
			((DecimalFormat) nf).setDecimalFormatSymbols(dfs);
			price = nf.format(priceValue);
		}

		return price;
	}

	/**
	 * Returns the percentage off, rounded to a whole number, from a retail price and the lower
	 * price actually charged. A non-positive retail price gives 0.
	 */
	public static int discountRateByNation(double retailPrice, double discountPrice) {
		int discountRate = 0;
		try {
			if (retailPrice > 0) {
				// Example: 100 and 85 give 15, while 100 and 95 give 5, which the next line
				// reports as 0 because rates under 10 are suppressed; a price above retail gives a
				// negative rate that also becomes 0.
				discountRate = (int) Math.round((double) ((retailPrice - discountPrice) / retailPrice * 100));
			}
			return (discountRate < 10 ? 0 : discountRate);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

    /**
     * Unpacks a search result for the private overload, passing its final price as the fallback
     * amount and using isAuction to choose the auction path.
     */
    public static double calculateSellPrice(Context context, SytadorSearchAPIResult searchItem, GoodsType type) {
        return calculateSellPrice(context, type, searchItem.getCalSellPrice(), searchItem.getCalDiscountPrice(), searchItem.getFinalPrice(),
                searchItem.getRetailPrice(), searchItem.getSellPrice(), searchItem.getDiscountPrice(), searchItem.getTimeSaleDiscountPrice(),
                searchItem.getBlindTime(), searchItem.getSuccBidPossPrice(), isAuction(searchItem));
    }

    // 선택국가/단위에 따른 환율적용 가격
    public static double calculateSellPrice(Context context, String calSellPrice, String calDiscountPrice, double returnCalSellPrice) {
        // Prefers the precomputed sell price string. When it is present, the result is that price
        // converted and rounded up, minus the summed discounts converted and rounded down. Example
        // with no conversion: "100" and "10,5" give 85. With no sell string, the converted
        // fallback amount is used, or 0 if it is not positive.
        String currencyCode = CommApplication.sApplicationInfo.getCurrencyCode();
        float currencyExchangeRate = PreferenceManager.getInstance(context).getFloat("currencyExchangeRate");

        double calSellRateValue = 0.0;
        // Rates of 1 and 0 both mean the amount is already in the display currency, so no
        // multiplication or rounding is applied.
        if (currencyExchangeRate != 1f && currencyExchangeRate != 0f)
            calSellRateValue = priceCuttingCurrency(returnCalSellPrice * currencyExchangeRate, currencyCode, 2);
        else
            calSellRateValue = returnCalSellPrice;

        try {
            if (!TextUtils.isEmpty(calSellPrice)) {

                double totalDiscountPrice = getTotalDiscountPrice(calDiscountPrice, currencyExchangeRate, currencyCode);

                double sellPriceValue = Double.parseDouble(calSellPrice);
                if (currencyExchangeRate != 1f && currencyExchangeRate != 0f)
                    sellPriceValue = priceCuttingCurrency(sellPriceValue * currencyExchangeRate, currencyCode, 2);

                returnCalSellPrice = sellPriceValue - totalDiscountPrice;
            } else {
                if(calSellRateValue > 0)
                    returnCalSellPrice = calSellRateValue;
                else
                    returnCalSellPrice = 0.0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A non-numeric sell string falls back to the converted fallback amount, without the
            // positive check used in the else branch, so zero or negative values pass through.
            returnCalSellPrice = calSellRateValue;
        }
        return returnCalSellPrice;
    }


    // 선택국가/단위에 따른 환율적용 가격
    private static double calculateSellPrice(Context context, GoodsType type, String calSellPrice, String calDiscountPrice, double returnCalSellPrice, double retailPrice, double sellPrice, double discountPrice, double timeSaleDiscountPrice, int blindTime, double succBidPossPrice, boolean isAuction) {
        // Follows the same precedence as the public overload. When no sell string exists, it
        // derives the price from raw fields: auctions use succBidPossPrice. Other goods use the
        // converted final price if positive, or else a formula chosen by GoodsType.
        String currencyCode = CommApplication.sApplicationInfo.getCurrencyCode();
        float currencyExchangeRate = PreferenceManager.getInstance(context).getFloat("currencyExchangeRate");

        double calSellRateValue = 0.0;
        // For auctions the fallback amount and the sell string are taken without conversion, while
        // discounts still go through getTotalDiscountPrice with the rate.
        if (currencyExchangeRate != 1f && currencyExchangeRate != 0f && !isAuction)
            calSellRateValue = priceCuttingCurrency(returnCalSellPrice * currencyExchangeRate, currencyCode, 2);
        else
            calSellRateValue = returnCalSellPrice;

        if (!TextUtils.isEmpty(calSellPrice)) {
            try {

                double totalDiscountPrice = getTotalDiscountPrice(calDiscountPrice, currencyExchangeRate, currencyCode);

                double sellPriceValue = Double.parseDouble(calSellPrice);
                if (currencyExchangeRate != 1f && currencyExchangeRate != 0f && !isAuction)
                    sellPriceValue = priceCuttingCurrency(sellPriceValue * currencyExchangeRate, currencyCode, 2);

                returnCalSellPrice = sellPriceValue - totalDiscountPrice;
            } catch (Exception e) {
                e.printStackTrace();
                returnCalSellPrice = calSellRateValue;
            }
        } else {

            if (isAuction) {
                // A negative blindTime returns -1 instead of a price; otherwise succBidPossPrice
                // is converted and rounded up.
                if (blindTime >= 0) {

                    if (currencyExchangeRate != 1f && currencyExchangeRate != 0f)
                        returnCalSellPrice = priceCuttingCurrency(succBidPossPrice * currencyExchangeRate, currencyCode, 2);
                    else
                        returnCalSellPrice = succBidPossPrice;

                } else {
                    returnCalSellPrice = -1;
                }

            } else {
                if(calSellRateValue > 0)
                    returnCalSellPrice = calSellRateValue;
                else {
                    // Time sale: sellPrice rounded up minus timeSaleDiscountPrice rounded down, so
                    // 50 and 5 give 45 without conversion.
                    if( type == GoodsType.timesale) {
                        if (currencyExchangeRate != 1f && currencyExchangeRate != 0f) {
                            sellPrice = priceCuttingCurrency(sellPrice * currencyExchangeRate, currencyCode, 2);
                            timeSaleDiscountPrice = priceCuttingCurrency(timeSaleDiscountPrice * currencyExchangeRate, currencyCode, 1);
                        }
                        returnCalSellPrice = sellPrice - timeSaleDiscountPrice;

                    }else  if ( type == GoodsType.dailydeal) {
                        // Daily deal: when discountPrice is not positive the base stays 0, so the
                        // result is 0 minus discountPrice; otherwise it is retailPrice minus
                        // discountPrice, so 80 and 20 give 60.
                        double retailPriceTemp = 0;
                        if (discountPrice > 0) {
                            // [DD] DailyDeal 공구상품이면서 할인율이 있는경우 할인율 처리
                            retailPriceTemp = retailPrice;
                        }
                        // [DD] 환율적용
                        if (currencyExchangeRate != 1f && currencyExchangeRate != 0f) {
                            retailPriceTemp = priceCuttingCurrency(retailPriceTemp * currencyExchangeRate, currencyCode, 2);
                            discountPrice = priceCuttingCurrency(discountPrice * currencyExchangeRate, currencyCode, 1);
                        }

                        returnCalSellPrice = retailPriceTemp - discountPrice;


                    } else {
                        if (currencyExchangeRate != 1f && currencyExchangeRate != 0f) {
                            retailPrice = priceCuttingCurrency(retailPrice * currencyExchangeRate, currencyCode, 2);
                            sellPrice = priceCuttingCurrency(sellPrice * currencyExchangeRate, currencyCode, 2);
                            discountPrice = priceCuttingCurrency(discountPrice * currencyExchangeRate, currencyCode, 1);
                        }
                        // Normal goods: type 1 makes getDisplayPrice return the price to charge,
                        // computed from the converted values.
                        returnCalSellPrice = getDisplayPrice(retailPrice, sellPrice, discountPrice, 1);
                    }
                }

            }
        }
        return returnCalSellPrice;
    }

    /**
     * Sums a comma-separated list of discount amounts, converting each one and rounding it down.
     * Example with a rate of 2 and USD: "1.5,2" gives 3.0 + 4.0 = 7.0. A null, empty or partly
     * non-numeric list makes the whole total 0, discarding amounts already added.
     */
    private static double getTotalDiscountPrice(String calDiscountPrice, float currencyExchangeRate, String currencyCode) {
        double totalDiscountPrice = 0.0;
        try {
            String[] discountList = null;
            discountList = calDiscountPrice.split(",");
            for (String discount : discountList) {
                double discountPriceValue = Double.parseDouble(discount);
                if (currencyExchangeRate != 1f && currencyExchangeRate != 0f)
                    discountPriceValue = priceCuttingCurrency(discountPriceValue * currencyExchangeRate, currencyCode, 1);

                totalDiscountPrice += discountPriceValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            totalDiscountPrice = 0.0;
        }
        return totalDiscountPrice;
    }

    /**
     * Converts finalPrice as the default result, then replaces it with the sell string minus
     * discounts when a sell string is present. If parsing the sell string throws, the converted
     * finalPrice is kept, because the assignment happens only after both values are computed.
     */
    public static double calculateMainSellPrice (Context context, double finalPrice, String calSellPrice, String calDiscountPrice) {
        double returnCalSellPrice = finalPrice;

        String currencyCode = CommApplication.sApplicationInfo.getCurrencyCode();
        float currencyExchangeRate = PreferenceManager.getInstance(context).getFloat("currencyExchangeRate");

        if (currencyExchangeRate != 1f && currencyExchangeRate != 0f)
            returnCalSellPrice = priceCuttingCurrency(finalPrice * currencyExchangeRate, currencyCode, 2);
        else
            returnCalSellPrice = finalPrice;

        try {
            if (!TextUtils.isEmpty(calSellPrice)) {

                double totalDiscountPrice = getTotalDiscountPrice(calDiscountPrice, currencyExchangeRate, currencyCode);

                double sellPriceValue = Double.parseDouble(calSellPrice);
                if (currencyExchangeRate != 1f && currencyExchangeRate != 0f)
                    sellPriceValue = priceCuttingCurrency(sellPriceValue * currencyExchangeRate, currencyCode, 2);

                returnCalSellPrice = sellPriceValue - totalDiscountPrice;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnCalSellPrice;
    }

    // 선택국가/단위에 따른 환율적용 가격
    public static double calculateRetailPrice(Context context, SytadorSearchAPIResult searchItem, GoodsType type) {
        // Passes the search result's deal price string, raw prices and auctionKind to the private
        // overload, which picks the comparison price shown next to the selling price.
        return calculateRetailPrice(context, type, searchItem.getCalDealPrice(), searchItem.getRetailPrice(), searchItem.getSellPrice(), searchItem.getDiscountPrice(), searchItem.getAuctionKind());
    }

    // 선택국가/단위에 따른 환율적용 가격
    private static double calculateRetailPrice(Context context, GoodsType type, String calDealPrice, double retailPrice, double sellPrice, double discountPrice, String auctionKind) {
        // Non-auction items, whose auctionKind is blank or whitespace, use the deal price string
        // if present and otherwise a GoodsType rule; auction items keep 0. The chosen amount is
        // converted and rounded up at the end, and 0 stays 0.
        String currencyCode = CommApplication.sApplicationInfo.getCurrencyCode();
        float currencyExchangeRate = PreferenceManager.getInstance(context).getFloat("currencyExchangeRate");
        double returnCalRetailPrice = 0.0;
        if (TextUtils.isEmpty(auctionKind) || TextUtils.isEmpty(auctionKind.trim())) {
            if (!TextUtils.isEmpty(calDealPrice)) {
                try {
                    // A non-numeric deal string leaves the price at 0 rather than falling back to
                    // the raw fields.
                    returnCalRetailPrice = Double.parseDouble(calDealPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if( type == GoodsType.timesale) {
                    returnCalRetailPrice = sellPrice;
                }else  if ( type == GoodsType.dailydeal) {
                    // A daily deal without a discount has no comparison price, so 0 is returned.
                    if (discountPrice > 0) {
                        returnCalRetailPrice = retailPrice;
                    }else{
                        returnCalRetailPrice = 0;
                    }

                } else {
                    // Type 0 makes getDisplayPrice return its first price, which is 0 when neither
                    // a higher price nor a discount applies.
                    returnCalRetailPrice = getDisplayPrice(retailPrice, sellPrice, discountPrice, 0);
                }
            }
        }

        if (currencyExchangeRate != 1f && currencyExchangeRate != 0f)
            returnCalRetailPrice = priceCuttingCurrency(returnCalRetailPrice * currencyExchangeRate, currencyCode, 2);

        return returnCalRetailPrice;
    }


    /**
     * An item counts as an auction only when auctionKind is not blank, and either blindTime is
     * negative or the third character of auctionBenefit is anything but N. Example with blindTime
     * 0: "YYY" is an auction, "YYN" is not, and a benefit shorter than three characters is not.
     */
    public static boolean isAuction(SytadorSearchAPIResult searchItem) {
        if (!TextUtils.isEmpty(searchItem.getAuctionKind()) && !TextUtils.isEmpty(searchItem.getAuctionKind().trim())) {
            if (searchItem.getBlindTime() < 0) {
                return true;
            } else if (searchItem.getAuctionBenefit().length() >= 3 && !searchItem.getAuctionBenefit().substring(2, 3).equals("N")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses a price string, converts it with the stored rate rounding up, and formats it with
     * getCurrencyPrice. Text that is not a number is returned unchanged.
     */
    public static String getExchangePrice(Context context, String displayPrice) {

        try {
            String currencyCode = CommApplication.sApplicationInfo.getCurrencyCode();

            double displayPriceValue = Double.parseDouble(displayPrice);
            float currencyExchangeRate = PreferenceManager.getInstance(context).getFloat("currencyExchangeRate");

            double displaySellRateValue = 0.0;
            if (currencyExchangeRate != 1f && currencyExchangeRate != 0f)
                displaySellRateValue = priceCuttingCurrency(displayPriceValue * currencyExchangeRate, currencyCode, 2);
            else
                displaySellRateValue = displayPriceValue;

            return getCurrencyPrice(context, displaySellRateValue);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return displayPrice;
        }
    }

    /**
     * Resolves a price pair and an amount off. Type 0 returns the comparison price and any other
     * type returns the price to charge. The third argument is subtracted as an amount, not used as
     * a percentage.
     */
    public static double getDisplayPrice(double hitPrice, double studioRetowhouPrice, double discountRate, int type) {
        double returnPrice = 0;

        // Example: 120, 100, 10 gives 90 to charge and keeps 120; with a first price of 0, 100
        // becomes the comparison price.
        if (discountRate > 0) {
            returnPrice = studioRetowhouPrice - discountRate;
            if ( hitPrice == 0) hitPrice = studioRetowhouPrice;
        } else if (hitPrice > 0 && hitPrice > studioRetowhouPrice) {
            returnPrice = studioRetowhouPrice;
        } else {
            hitPrice = 0;
            returnPrice = studioRetowhouPrice;
        }

        // A discount that takes the whole price, such as 10 off 10, zeroes both results whichever
        // branch ran above.
        if (studioRetowhouPrice - discountRate <= 0) {
            returnPrice = 0;
            hitPrice = 0;
        }

        if (type == 0) {
            return hitPrice;
        } else {
            return returnPrice;
        }
    }

    /**
     * Switches the display currency. It looks up the rate for currencyCode, stores it where the
     * calculate methods read it, and records the code and symbol on the shared application info.
     * Nothing changes if either map is null.
     */
    public static void changeCurrencyInfo(Context context,CurrencyDataHelper currencyHelper, String currencyCode, String currency) {
        HashMap<String, String> currencyMap = currencyHelper.getSelCurrencyMap();
        HashMap<String, Float> currencyExchangeRateMap = currencyHelper.getCurrencyMap();
        if(currencyMap == null || currencyExchangeRateMap == null)   return;

        // An unknown code stores a rate of 1, which every conversion in this class treats as no
        // conversion.
        float currencyExchageRate = 1f;
        if(currencyExchangeRateMap.get(currencyCode) != null) {
            currencyExchageRate = currencyExchangeRateMap.get(currencyCode).floatValue();
        }
            
        PreferenceManager.getInstance(context).putFloat("currencyExchangeRate", currencyExchageRate);
        CommApplication.sApplicationInfo.setCurrencyCode(currencyCode);

        // An empty currency argument takes the symbol from the map, which is null for a code the
        // map lacks.
        String currencyStr = TextUtils.isEmpty(currency) ? currencyMap.get(currencyCode) : currency;
        CommApplication.sApplicationInfo.setCurrency(currencyStr);
    }


}
