/*
 * Pairs a Class with an object so a caller can check the type before casting; nothing checks that
 * obj is an instance of myclass.
 */
package com.brirelix.eservice.entity;

/**
 * 查询结果的类型和结果对象
 */
public class CommonClass {

	private Class<?> myclass;
	private Object obj;

	public Class<?> getMyclass() {
		return myclass;
	}

	public void setMyclass(Class<?> myclass) {
		this.myclass = myclass;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

}
