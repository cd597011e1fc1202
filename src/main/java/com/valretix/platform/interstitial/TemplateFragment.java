package com.valretix.platform.interstitial;

import android.app.Fragment;

/**
 * 插屏模板页：第三方渠道的模板广告在 AdxInterstitialNativeActivity 中以它展示
 */
public class TemplateFragment extends Fragment {
}
