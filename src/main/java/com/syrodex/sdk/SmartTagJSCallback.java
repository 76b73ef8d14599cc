package com.syrodex.sdk;

/**
 * Missing from the tree: what SmartTagJavaScript hands the page's smart-tag content to.
 */
public interface SmartTagJSCallback {
    void processJavaScript(String htmlBody, String api, String cType);
}
