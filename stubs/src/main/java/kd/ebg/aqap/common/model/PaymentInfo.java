/*
 * Stand-in for the Kingdee EBG platform class PaymentInfo: one payment and its state.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

public class PaymentInfo {

    private String subBizType;

    private boolean to2Individual;

    private boolean to2SameBank;

    private boolean to2Urgent;

    private String bankBatchSeqId;

    private String accNo;

    private String accName;

    private String incomeAccNo;

    private String incomeAccName;

    private String incomeCnaps;

    private BigDecimal amount;

    private String currency;

    private String explanation;

    private PaymentState paymentState;

    private String stateMessage;

    private String bankCode;

    private String bankMessage;

    public String getSubBizType() {
        return subBizType;
    }

    public void setSubBizType(String subBizType) {
        this.subBizType = subBizType;
    }

    public boolean is2Individual() {
        return to2Individual;
    }

    public void set2Individual(boolean to2Individual) {
        this.to2Individual = to2Individual;
    }

    public boolean is2SameBank() {
        return to2SameBank;
    }

    public void set2SameBank(boolean to2SameBank) {
        this.to2SameBank = to2SameBank;
    }

    public boolean is2Urgent() {
        return to2Urgent;
    }

    public void set2Urgent(boolean to2Urgent) {
        this.to2Urgent = to2Urgent;
    }

    public String getBankBatchSeqId() {
        return bankBatchSeqId;
    }

    public void setBankBatchSeqId(String bankBatchSeqId) {
        this.bankBatchSeqId = bankBatchSeqId;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getIncomeAccNo() {
        return incomeAccNo;
    }

    public void setIncomeAccNo(String incomeAccNo) {
        this.incomeAccNo = incomeAccNo;
    }

    public String getIncomeAccName() {
        return incomeAccName;
    }

    public void setIncomeAccName(String incomeAccName) {
        this.incomeAccName = incomeAccName;
    }

    public String getIncomeCnaps() {
        return incomeCnaps;
    }

    public void setIncomeCnaps(String incomeCnaps) {
        this.incomeCnaps = incomeCnaps;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public String getStateMessage() {
        return stateMessage;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankMessage() {
        return bankMessage;
    }

    public void setPaymentState(PaymentState paymentState, String stateMessage, String bankCode, String bankMessage) {
        this.paymentState = paymentState;
        this.stateMessage = stateMessage;
        this.bankCode = bankCode;
        this.bankMessage = bankMessage;
    }
}
