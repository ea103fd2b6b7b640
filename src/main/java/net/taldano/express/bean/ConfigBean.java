package net.taldano.express.bean;

/**
 * The app server's settings: ads on (not 0) or off (0), the first Me menu's name, the three preset
 * tip amounts in yuan and the tips text.
 */
public class ConfigBean {

    /**
     * Gson fills these fields by name, so the names must match the server's JSON keys.
     */
    public int ad;
    public String menu;
    public int[] pay;
    public String tips;
}
