// Stand-in for the GDPR consent checker (no registry serves it): no consent is ever collected
// here, so every ad request is to be non-personalised.
package com.ixidev.gdpr;

public class GDPRChecker {

    public enum Request {
        PERSONALIZED, NON_PERSONALIZED
    }

    public static Request getRequest() {
        return Request.NON_PERSONALIZED;
    }
}
