package com.torvivio.test;

/**
 * Inherits errorCode and errorText from BaseEntity, so one instance carries both the business data
 * and any error.
 */
public class PendingIndexEntity extends BaseEntity {
    protected String businessId;
    protected String businessInfo;
    protected String businessType;
    /**
     * count and totalCount are ints, so an unset value reads as 0 rather than null, unlike the
     * String fields; a missing value and a real zero look the same.
     */
    protected int count;
    protected int totalCount;

    /**
     * 获取businessId属性的值。
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBusinessId() {
        return businessId;
    }

    /**
     * 设置businessId属性的值。
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setBusinessId(String value) {
        this.businessId = value;
    }

    /**
     * 获取businessInfo属性的值。
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBusinessInfo() {
        return businessInfo;
    }

    /**
     * 设置businessInfo属性的值。
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setBusinessInfo(String value) {
        this.businessInfo = value;
    }

    /**
     * 获取businessType属性的值。
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBusinessType() {
        return businessType;
    }

    /**
     * 设置businessType属性的值。
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setBusinessType(String value) {
        this.businessType = value;
    }

    /**
     * 获取count属性的值。
     * 
     */
    public int getCount() {
        return count;
    }

    /**
     * 设置count属性的值。
     * 
     */
    public void setCount(int value) {
        this.count = value;
    }

    /**
     * 获取totalCount属性的值。
     * 
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 设置totalCount属性的值。
     * 
     */
    public void setTotalCount(int value) {
        this.totalCount = value;
    }

}
