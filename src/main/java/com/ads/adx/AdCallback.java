/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.ads.adx;

public interface AdCallback {

}
