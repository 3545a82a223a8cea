/*
 * Describes one HTTP request: subclasses give the URL and may override the body, which defaults to
 * null.
 */
package com.ads.adx;

public abstract class ApiRequest {

    public String getPostBody() {
        return null;
    }

    public abstract String getUrl();

}
