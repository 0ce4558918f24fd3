/*
 * Declares what a screen must provide to be saved into the page log: the view to capture, a title
 * and a URI, plus the scheme prefixes that mark app page URIs. PageLogPopup checks
 * STYLE_WEB_HEADER to unwrap a url parameter.
 */
package net.sytador.common.pagelog;

import android.view.View;

public interface PageWritable {

    String STYLE_HOME_HEADER = "styleh://stylehome?";
    String STYLE_WEB_HEADER = "styleh://styleweb?";
    String QBOX_HEADER = "styleh://qbox";
    String FLIER_LIST_HEADER = "styleh://flierItemList?";
    String BEST_SELLER_HEADER = "styleh://bestseller";
    String SEARCH_TOTAL_HEADER = "styleh://searchtotal?";
    String SEARCH_CATEGORY_HEADER = "styleh://searchcategory?";
    String SEARCH_GROUP_CATEGORY_HEADER = "styleh://searchcategorygroup?";
    String TODAYS_SALE_HEADER = "styleh://todayssale";
    String CATEGORY_HEADER = "styleh://category";

    View getPageContainer();

    String getPageTitle();

    String getPageUri();
}
