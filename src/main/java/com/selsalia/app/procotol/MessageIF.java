/*
 * Empty marker interface with no methods; ResponseMessage implements it.
 */
package com.selsalia.app.procotol;

public interface MessageIF {

}
