package net.taldano.express.model;

/**
 * The signed WeChat pay fields of a new order.
 */
public class WXCodeResp {

    /**
     * Gson maps these by name, so they must match the server's JSON keys.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
