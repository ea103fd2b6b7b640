package net.taldano.express.bean;

/**
 * One tip order; paytotal is in fen, status 0 is unpaid.
 */
public class PayListBean {

    public String uid;
    public String orderid;
    public int status;
    public int paytotal;
    /**
     * The time strings are shown as received, without parsing.
     */
    public String create_time;
    public String pay_time;
}
