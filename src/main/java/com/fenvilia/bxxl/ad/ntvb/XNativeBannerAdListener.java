package com.fenvilia.bxxl.ad.ntvb;

import com.fenvilia.bxxl.ad.AdListener;

/**
 * 事件处理.
 */

public abstract class XNativeBannerAdListener implements AdListener {

   }
