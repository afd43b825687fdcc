/*
 * Plain holder for a question string, an answer string and a URL string, all given together to the
 * constructor; each can later be replaced through its setter.
 */
package com.valmerel.android.models;

public class ConsultDemoModel {

    private String dTextQue,sTextAns,dUrls;

    public String getdTextQue() {
        return dTextQue;
    }

    public String getdUrls() {
        return dUrls;
    }

    public String getsTextAns() {
        return sTextAns;
    }

    public void setdTextQue(String dTextQue) {
        this.dTextQue = dTextQue;
    }

    public void setdUrls(String dUrls) {
        this.dUrls = dUrls;
    }

    public void setsTextAns(String sTextAns) {
        this.sTextAns = sTextAns;
    }


    /**
     * There is no no-argument constructor, so every instance needs all three strings; nulls are
     * stored as given.
     */
    public ConsultDemoModel(String dTextQue, String sTextAns, String dUrls) {
        this.dTextQue = dTextQue;
        this.sTextAns = sTextAns;
        this.dUrls = dUrls;
    }
}
