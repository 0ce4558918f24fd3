package net.sytador.common.alipay;

/**
 * The order the web page asks to pay with Alipay: order number, count, unit and total price,
 * title and payment code, as the page gives them.
 */
public class ProductInfo {
    private final String orderNo;
    private final String orderCount;
    private final String unitPrice;
    private final String totalPrice;
    private final String title;
    private final String pmtCd;

    public ProductInfo(String orderNo, String orderCount, String unitPrice, String totalPrice, String title, String pmtCd) {
        this.orderNo = orderNo;
        this.orderCount = orderCount;
        this.unitPrice = unitPrice;
        this.totalPrice = totalPrice;
        this.title = title;
        this.pmtCd = pmtCd;
    }

    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String toString() {
        return "order " + orderNo + " (" + title + ", " + orderCount + " x " + unitPrice + " = " + totalPrice + ", " + pmtCd + ")";
    }
}
