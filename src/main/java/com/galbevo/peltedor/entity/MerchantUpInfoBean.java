/*
 * Mutable holder for a merchant's upload data: licence details, province and city codes, legal
 * person details, addresses and image references. Fields are public, so callers can read them
 * directly or through the accessors. No field has a default, so every String, Long and Boolean is
 * null until set. oAcctFrontImg has two readers and two writers that all act on the same field.
 */
package com.galbevo.peltedor.entity;

public class MerchantUpInfoBean {
    /**
     * Each *Img field holds an image reference as a String; no format is checked anywhere in this
     * class.
     */
    public String checkoutCounterImg;
    /**
     * cityCode and provCode are boxed Longs, so an absent code reads as null rather than 0.
     */
    public Long cityCode;
    /**
     * isSelf is a Boolean, so it has three states: true, false, or null when never set.
     */
    public Boolean isSelf;
    public String licenseName;
    public String licenseRegNo;
    /**
     * mccId is kept as a String, not a number, so leading zeros are not lost.
     */
    public String mccId;
    /**
     * oPersonAccValidRange ：法人证件到期时间
     * oAcctBackImg ：法人身份证照（反）
     * oAcctFrontImg ：法人身份证照（正）
     */
    public String oAcctBackImg;
    public String oAcctFrontImg;
    public String oPersonAccValidRange;
    public String openPermitImg;
    public String otherImg;
    /**
     * pcdAddr and speAddr are separate strings; nothing here combines them.
     */
    public String pcdAddr;
    public String personAcctNo;
    public String personName;
    public String personPhone;
    public Long provCode;
    public String shopDoorImg;
    public String speAddr;
    public String specialPermitImg;


    public String getCheckoutCounterImg() {
        return checkoutCounterImg;
    }

    public Long getCityCode() {
        return cityCode;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public String getLicenseRegNo() {
        return licenseRegNo;
    }

    public String getMccId() {
        return mccId;
    }

    public String getOpenPermitImg() {
        return openPermitImg;
    }

    public String getOtherImg() {
        return otherImg;
    }

    public String getPcdAddr() {
        return pcdAddr;
    }

    public String getPersonAcctNo() {
        return personAcctNo;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonPhone() {
        return personPhone;
    }

    public Long getProvCode() {
        return provCode;
    }

    /**
     * Returns isSelf; the accessor drops the field's "is" prefix, and setSelf below writes the
     * same field.
     */
    public Boolean getSelf() {
        return isSelf;
    }

    public String getShopDoorImg() {
        return shopDoorImg;
    }

    public String getSpeAddr() {
        return speAddr;
    }

    public String getSpecialPermitImg() {
        return specialPermitImg;
    }

    /**
     * The lowercase "o" after "get" matches the field's own prefix.
     */
    public String getoAcctBackImg() {
        return oAcctBackImg;
    }

    public String getoAcctFrontImg() {
        return oAcctFrontImg;
    }

    public String getoPersonAccValidRange() {
        return oPersonAccValidRange;
    }

    /**
     * Second reader of oAcctFrontImg; it returns exactly what getoAcctFrontImg returns.
     */
    public String oAcctFrontImg() {
        return oAcctFrontImg;
    }

    public void setCheckoutCounterImg(String checkoutCounterImg) {
        this.checkoutCounterImg = checkoutCounterImg;
    }

    public void setCityCode(Long cityCode) {
        this.cityCode = cityCode;
    }

    public void setLicenseName(String licenseName) {
        this.licenseName = licenseName;
    }

    public void setLicenseRegNo(String licenseRegNo) {
        this.licenseRegNo = licenseRegNo;
    }

    public void setMccId(String mccId) {
        this.mccId = mccId;
    }

    public void setOpenPermitImg(String openPermitImg) {
        this.openPermitImg = openPermitImg;
    }

    public void setOtherImg(String otherImg) {
        this.otherImg = otherImg;
    }

    public void setPcdAddr(String pcdAddr) {
        this.pcdAddr = pcdAddr;
    }

    public void setPersonAcctNo(String personAcctNo) {
        this.personAcctNo = personAcctNo;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }

    public void setProvCode(Long provCode) {
        this.provCode = provCode;
    }

    /**
     * Writes isSelf; null is accepted and restores the unset state.
     */
    public void setSelf(Boolean self) {
        isSelf = self;
    }

    public void setShopDoorImg(String shopDoorImg) {
        this.shopDoorImg = shopDoorImg;
    }

    public void setSpeAddr(String speAddr) {
        this.speAddr = speAddr;
    }

    public void setSpecialPermitImg(String specialPermitImg) {
        this.specialPermitImg = specialPermitImg;
    }

    public void setoAcctBackImg(String oAcctBackImg) {
        this.oAcctBackImg = oAcctBackImg;
    }

    public void setoAcctFrontImg(String oAcctFrontImg) {
        this.oAcctFrontImg = oAcctFrontImg;
    }

    public void setoPersonAccValidRange(String oPersonAccValidRange) {
        this.oPersonAccValidRange = oPersonAccValidRange;
    }

    /**
     * Second writer of oAcctFrontImg; it has the same effect as setoAcctFrontImg, so a later call
     * to either one overwrites the other.
     */
    public void AcctFrontImg(String oAcctFrontImg) {
        this.oAcctFrontImg = oAcctFrontImg;
    }
}
