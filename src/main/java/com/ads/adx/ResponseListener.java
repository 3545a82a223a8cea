/*
 * Callback pair for a finished request, each given channel, request code and body.
 */
package com.ads.adx;

public interface ResponseListener {

    void onSuccess(int channel, int requestCode, String body);

    void onFailure(int channel, int requestCode, String body);

}
