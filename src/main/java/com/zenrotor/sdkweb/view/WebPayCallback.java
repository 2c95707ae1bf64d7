package com.zenrotor.sdkweb.view;

/**
 * A screen that carries out a web page's pay calls.
 */
public interface WebPayCallback extends WebListener {
}
