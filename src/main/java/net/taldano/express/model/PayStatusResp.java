package net.taldano.express.model;

/**
 * The user's pay status; 0 is unpaid.
 */
public class PayStatusResp {

    /**
     * A reply without "status" leaves 0, which reads as unpaid.
     */
    public int status;
}
