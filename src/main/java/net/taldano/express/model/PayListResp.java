/*
 * Gson wrapper for the pay list reply's payList array of orders.
 */
package net.taldano.express.model;

import java.util.List;

import net.taldano.express.bean.PayListBean;

public class PayListResp {

    public List<PayListBean> payList;
}
