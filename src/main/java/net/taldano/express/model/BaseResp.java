/*
 * Gson body for replies that carry only a msg string.
 */
package net.taldano.express.model;

public class BaseResp {

    public String msg;
}
