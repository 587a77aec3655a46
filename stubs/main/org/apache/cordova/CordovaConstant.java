// Stand-in for CordovaConstant, a class of a customised Cordova build that the served
// org.apache.cordova:framework 10.1.1 lacks: only the members this app calls.
package org.apache.cordova;

/** Which bundled web app (www folder) the Cordova pages currently run. */
public class CordovaConstant {

    private static final CordovaConstant INSTANCE = new CordovaConstant();

    private String whichWWW = "www_ihospital";

    private CordovaConstant() {
    }

    public static CordovaConstant getInstance() {
        return INSTANCE;
    }

    /** The www folder's name, "www_ihospital" (the doctor's app) unless set otherwise. */
    public String getWhichWWW() {
        return whichWWW;
    }

    public void setWhichWWW(String whichWWW) {
        this.whichWWW = whichWWW;
    }
}
