package com.brirelix.eservice.entity;

import java.io.Serializable;

/**
 * 返回结果基础类
 */
public class BaseEntity extends com.torvivio.test.BaseEntity implements Serializable {

}
