/*
 * Stand-in for the vendor UI kit's HnBlurCallBack: told when the blurred bars of an
 * HnBlurBasePattern start or stop covering content.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

public interface HnBlurCallBack {
    void topBlurEnabled();

    void topBlurDisabled();

    void bottomBlurEnabled();

    void bottomBlurDisabled();
}
