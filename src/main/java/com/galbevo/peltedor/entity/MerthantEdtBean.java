/*
 * Editable merchant record that holds much of the upload data plus mccName, remark,
 * tripartiteStatus and a URL string for most image fields. Image, URL, remark, personPhone and
 * oPersonAccValidRange start as empty strings. Codes, names, licence fields, mccId, mccName and
 * isSelf start as null, and tripartiteStatus starts at 0. Accessors read and write the fields
 * directly, with no validation or linking between an image field and its URL.
 */
package com.galbevo.peltedor.entity;

public class MerthantEdtBean {

    /**
     * Boxed codes, names and licence fields have no defaults and read as null until set, unlike
     * the string image fields further down.
     */
    public Long cityCode;
    public Boolean isSelf;
    public String licenseName;
    public String licenseRegNo;
    public String mccId;
    public String mccName;
    public String pcdAddr;
    public String personAcctNo;
    public String personName;
    public Long provCode;
    public String speAddr;
    /**
     * 三要素验证
     */
    public int tripartiteStatus;
    /**
     * oPersonAccValidRange ：法人证件到期时间
     * oAcctBackImg ：法人身份证照（反）
     * oAcctFrontImg ：法人身份证照（正）
     * openPermitImg ：开户许可证
     * otherImg：其他
     * shopDoorImg:门头照
     * cashierImg：收银台照
     * checkoutCounterImg：收银台照
     */
    public String specialPermitImg = "";

    /**
     * cashierImg and checkoutCounterImg are separate fields with separate accessors; setting one
     * does not change the other.
     */
    public String getCashierImg() {
        return cashierImg;
    }

    public String getCheckoutCounterImg() {
        return checkoutCounterImg;
    }

    /**
     * checkoutCounterUrl is stored on its own; setting checkoutCounterImg does not fill it in.
     */
    public String getCheckoutCounterUrl() {
        return checkoutCounterUrl;
    }

    public void setCashierImg(String cashierImg) {
        this.cashierImg = cashierImg;
    }

    public void setCheckoutCounterImg(String checkoutCounterImg) {
        this.checkoutCounterImg = checkoutCounterImg;
    }

    public void setCheckoutCounterUrl(String checkoutCounterUrl) {
        this.checkoutCounterUrl = checkoutCounterUrl;
    }

    /**
     * specialPermitUrl pairs with specialPermitImg, and each must be set separately.
     */
    public String specialPermitUrl = "";
    public String oAcctBackImg = "";
    /**
     * remark starts as an empty string, so getRemark returns "" rather than null until a caller
     * sets null.
     */
    public String remark = "";
    /**
     * oAcctFrontImg ：法人身份证照（正）
     * oAcctBackUrl ：法人身份证照（反）链接
     * oAcctFrontUrl ：法人身份证照（正）链接
     * oPersonAccValidRange ：法人证件到期时间
     * personPhone ：法人手机号
     * openPermitImg ：开户许可证
     * openPermitUrl：开户许可证链接
     * shopDoorImg: 门头照
     * shopDoorUrl:门头照链接
     * otherImg：其他
     * otherUrl：其他链接
     * checkoutCounterUrl：收银台链接
     */
    public String oAcctFrontImg = "";
    /**
     * The front and back ID image URLs are independent of oAcctFrontImg and oAcctBackImg.
     */
    public String oAcctBackUrl = "";
    public String oAcctFrontUrl = "";
    /**
     * The expiry range is kept as a plain string; nothing here parses or checks its format.
     */
    public String oPersonAccValidRange = "";
    /**
     * personPhone defaults to "" here, while the matching field in MerchantUpInfoBean defaults to
     * null.
     */
    public String personPhone = "";
    public String openPermitImg = "";
    public String shopDoorImg = "";
    public String cashierImg = "";
    public String checkoutCounterImg = "";
    public String otherImg = "";
    public String openPermitUrl = "";
    public String shopDoorUrl = "";
    public String otherUrl = "";
    public String checkoutCounterUrl = "";

    /**
     * Every getter returns the field as stored; because the fields are public, a direct write
     * bypasses these accessors but gives the same result.
     */
    public Long getCityCode() {
        return this.cityCode;
    }

    public String getLicenseName() {
        return this.licenseName;
    }

    public String getLicenseRegNo() {
        return this.licenseRegNo;
    }

    public String getMccId() {
        return this.mccId;
    }

    /**
     * mccName exists on this bean but not on MerchantUpInfoBean, so it is dropped if data is
     * copied field by field between them.
     */
    public String getMccName() {
        return this.mccName;
    }

    public String getOpenPermitImg() {
        return this.openPermitImg;
    }

    public String getOpenPermitUrl() {
        return this.openPermitUrl;
    }

    public String getOtherImg() {
        return this.otherImg;
    }

    public String getOtherUrl() {
        return this.otherUrl;
    }

    public String getPcdAddr() {
        return this.pcdAddr;
    }

    public String getPersonAcctNo() {
        return this.personAcctNo;
    }

    public String getPersonName() {
        return this.personName;
    }

    public String getPersonPhone() {
        return this.personPhone;
    }

    public Long getProvCode() {
        return this.provCode;
    }

    public String getRemark() {
        return this.remark;
    }

    /**
     * Reads isSelf; it can return null because the field is a Boolean with no default.
     */
    public Boolean getSelf() {
        return this.isSelf;
    }

    public String getShopDoorImg() {
        return this.shopDoorImg;
    }

    public String getShopDoorUrl() {
        return this.shopDoorUrl;
    }

    public String getSpeAddr() {
        return this.speAddr;
    }

    public String getSpecialPermitImg() {
        return this.specialPermitImg;
    }

    public String getSpecialPermitUrl() {
        return this.specialPermitUrl;
    }

    /**
     * Returns 0 when the status was never set, because the field is a primitive int.
     */
    public int getTripartiteStatus() {
        return this.tripartiteStatus;
    }

    public String getoAcctBackImg() {
        return this.oAcctBackImg;
    }

    public String getoAcctBackUrl() {
        return this.oAcctBackUrl;
    }

    public String getoAcctFrontImg() {
        return this.oAcctFrontImg;
    }

    public String getoAcctFrontUrl() {
        return this.oAcctFrontUrl;
    }

    public String getoPersonAccValidRange() {
        return this.oPersonAccValidRange;
    }

    /**
     * Setters accept null. A null passed to one of the string setters replaces its "" default, so
     * callers cannot rely on a non-null value after a set.
     */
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

    public void setMccName(String mccName) {
        this.mccName = mccName;
    }

    public void setOpenPermitImg(String openPermitImg) {
        this.openPermitImg = openPermitImg;
    }

    public void setOpenPermitUrl(String openPermitUrl) {
        this.openPermitUrl = openPermitUrl;
    }

    public void setOtherImg(String otherImg) {
        this.otherImg = otherImg;
    }

    public void setOtherUrl(String otherUrl) {
        this.otherUrl = otherUrl;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Writes isSelf, so getSelf returns the value passed here.
     */
    public void setSelf(Boolean self) {
        isSelf = self;
    }

    public void setShopDoorImg(String shopDoorImg) {
        this.shopDoorImg = shopDoorImg;
    }

    public void setShopDoorUrl(String shopDoorUrl) {
        this.shopDoorUrl = shopDoorUrl;
    }

    public void setSpeAddr(String speAddr) {
        this.speAddr = speAddr;
    }

    public void setSpecialPermitImg(String specialPermitImg) {
        this.specialPermitImg = specialPermitImg;
    }

    public void setSpecialPermitUrl(String specialPermitUrl) {
        this.specialPermitUrl = specialPermitUrl;
    }

    /**
     * Any int is stored as given; no range of allowed statuses is enforced here.
     */
    public void setTripartiteStatus(int tripartiteStatus) {
        this.tripartiteStatus = tripartiteStatus;
    }

    public void setoAcctBackImg(String oAcctBackImg) {
        this.oAcctBackImg = oAcctBackImg;
    }

    public void setoAcctBackUrl(String oAcctBackUrl) {
        this.oAcctBackUrl = oAcctBackUrl;
    }

    public void setoAcctFrontImg(String oAcctFrontImg) {
        this.oAcctFrontImg = oAcctFrontImg;
    }

    public void setoAcctFrontUrl(String oAcctFrontUrl) {
        this.oAcctFrontUrl = oAcctFrontUrl;
    }

    public void setoPersonAccValidRange(String oPersonAccValidRange) {
        this.oPersonAccValidRange = oPersonAccValidRange;
    }
}
