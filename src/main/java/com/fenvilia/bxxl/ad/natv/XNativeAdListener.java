package com.fenvilia.bxxl.ad.natv;

import com.fenvilia.bxxl.ad.AdListener;

/**
 * 事件处理.
 */

public abstract class XNativeAdListener implements AdListener {

 }
