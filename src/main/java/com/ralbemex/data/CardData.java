/*
 * Holds one credit card's bill and account values as strings for CardDataStore, with a getter and
 * setter per field and no other logic. Nothing is parsed or checked here: amounts, dates and day
 * counts stay text, any field may be null, and callers convert values when they need numbers.
 * StoresTest shows the store keeping one row per billid and writing values encoded, so the text in
 * the database differs from what these getters return.
 */
package com.ralbemex.data;

/**
 * A credit card as CardDataStore saves and reads it: every value is plain text.
 */
public class CardData {

    /**
     * StoresTest saves two cards with billid "b-1" and reads back one, holding the second card's
     * values, so this field acts as the card's key in the store.
     */
    private String billid;
    /**
     * Values like this one are kept as the exact text given, so "1000" and "1000.00" are two
     * different values here.
     */
    private String availablebalance;
    private String balance;
    private String bankid;
    private String bankname;
    /**
     * Dates are text in whatever form the setter received; no format is enforced.
     */
    private String billdate;
    private String billdays;
    private String card4num;
    private String fromlastupdate;
    private String importtype;
    private String mailtype;
    private String paymentdate;
    private String paymentdays;
    private String principal;
    private String repayment;
    private String shouldpayment;
    private String unsettledbill;
    /**
     * This is text, not a boolean, so any test of it has to compare its string value.
     */
    private String updateflag;
    private String supportebank;
    private String minshouldpayment;
    private String freedays;
    private String integration;
    private String realname;
    private String cash;

    public String getBillid() {
        return billid;
    }

    /**
     * No check is made, so null or an empty string is stored as given.
     */
    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getAvailablebalance() {
        return availablebalance;
    }

    public void setAvailablebalance(String availablebalance) {
        this.availablebalance = availablebalance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getBankname() {
        return bankname;
    }

    /**
     * Any text is accepted, including the Chinese bank names StoresTest uses; the store writes it
     * encoded and getBankname returns it decoded.
     */
    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBilldate() {
        return billdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public String getBilldays() {
        return billdays;
    }

    public void setBilldays(String billdays) {
        this.billdays = billdays;
    }

    public String getCard4num() {
        return card4num;
    }

    public void setCard4num(String card4num) {
        this.card4num = card4num;
    }

    public String getFromlastupdate() {
        return fromlastupdate;
    }

    public void setFromlastupdate(String fromlastupdate) {
        this.fromlastupdate = fromlastupdate;
    }

    public String getImporttype() {
        return importtype;
    }

    public void setImporttype(String importtype) {
        this.importtype = importtype;
    }

    public String getMailtype() {
        return mailtype;
    }

    public void setMailtype(String mailtype) {
        this.mailtype = mailtype;
    }

    public String getPaymentdate() {
        return paymentdate;
    }

    public void setPaymentdate(String paymentdate) {
        this.paymentdate = paymentdate;
    }

    public String getPaymentdays() {
        return paymentdays;
    }

    public void setPaymentdays(String paymentdays) {
        this.paymentdays = paymentdays;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    public String getShouldpayment() {
        return shouldpayment;
    }

    public void setShouldpayment(String shouldpayment) {
        this.shouldpayment = shouldpayment;
    }

    public String getUnsettledbill() {
        return unsettledbill;
    }

    public void setUnsettledbill(String unsettledbill) {
        this.unsettledbill = unsettledbill;
    }

    public String getUpdateflag() {
        return updateflag;
    }

    public void setUpdateflag(String updateflag) {
        this.updateflag = updateflag;
    }

    public String getSupportebank() {
        return supportebank;
    }

    public void setSupportebank(String supportebank) {
        this.supportebank = supportebank;
    }

    public String getMinshouldpayment() {
        return minshouldpayment;
    }

    public void setMinshouldpayment(String minshouldpayment) {
        this.minshouldpayment = minshouldpayment;
    }

    public String getFreedays() {
        return freedays;
    }

    public void setFreedays(String freedays) {
        this.freedays = freedays;
    }

    public String getIntegration() {
        return integration;
    }

    public void setIntegration(String integration) {
        this.integration = integration;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCash() {
        return cash;
    }

    /**
     * Like every setter here, it stores the value as given with no parsing, so any text is
     * accepted.
     */
    public void setCash(String cash) {
        this.cash = cash;
    }
}
