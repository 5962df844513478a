package com.torvivio.test;

public class PendingIndexEntityPPC extends PendingIndexEntity {

    /**
     * The setter stores the given array without copying; each row is its own array and may be null
     * or of any length.
     */
    protected String[][] BusinessInfoArray_PPC;

    /**
     * 获取BusinessInfoArray_PPC属性的值。
     * 
     * @return possible object is String[][]
     * 
     */
    public String[][] getBusinessInfoArray_PPC() {
        return BusinessInfoArray_PPC;
    }

    /**
     * 设置BusinessInfoArray_PPC属性的值。
     * 
     * @param businessInfoArray_PPC allowed object is String[][]
     * 
     */
    public void setBusinessInfoArray_PPC(String[][] businessInfoArray_PPC) {
        this.BusinessInfoArray_PPC = businessInfoArray_PPC;
    }

}
