/*
 * Stand-in for the Kingdee EBG platform class BankResponse: the bank's response code and message.
 */
package kd.ebg.egf.common.framework.bank.info;

public class BankResponse {

    private String responseCode;

    private String responseMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
