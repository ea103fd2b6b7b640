package net.taldano.express;

/**
 * Holds one menu row: the icon resource id and the shown name.
 */
public class SetMenuBean {

    public int iconId;
    public String menuName;
}
