/*
 * The unit of work that MyAsynTask runs off the main thread.
 */
package com.brirelix.eservice.common;

public interface MyAsynClass {
   public Object startWork() throws Exception;
}
