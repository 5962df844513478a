package com.torvivio.test;

/**
 * Holds the error code and error text shared by the entities that extend it. Both start null and
 * are protected, so subclasses can read them directly.
 */
public class BaseEntity {

    protected String errorCode;
    protected String errorText;

    /**
     * 获取errorCode属性的值。
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * 设置errorCode属性的值。
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setErrorCode(String value) {
        this.errorCode = value;
    }

    /**
     * 获取errorText属性的值。
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getErrorText() {
        return errorText;
    }

    /**
     * 设置errorText属性的值。
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setErrorText(String value) {
        this.errorText = value;
    }

}
