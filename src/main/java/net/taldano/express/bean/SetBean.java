/*
 * Holds one settings menu entry: an icon resource id and its label.
 */
package net.taldano.express.bean;

public class SetBean {

    public int iconId;
    public String menuName;
}
