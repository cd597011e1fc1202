/*
 * Shows an AppInfoBean as labelled lines in a single TextView. setAppInfoBean only stores the
 * bean; the text is rebuilt when getView or setConfigId runs. The other setters style the same
 * TextView and return this, so calls can be chained.
 */
package com.valretix.checker.view.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretix.checker.bean.AppInfoBean;

public class AppInfoView  {

    private AppInfoBean appInfoBean;

    /**
     * Created once in the constructor; getView returns this same instance on every call.
     */
    private TextView textView;

    public View getView() {
        updateUI();
        return textView;
    }

    public AppInfoView(Context context){
        this.textView = new TextView(context);
    }

    private void updateUI() {
        if(appInfoBean != null) {
            // setText replaces whatever was shown before and starts with a blank line, so repeated
            // refreshes do not pile up copies of the lines appended below.
            this.textView.setText("\n");
            this.textView.append("检验游戏 : " + appInfoBean.getAppName() + "\n");
            this.textView.append("SDK版本 : " + appInfoBean.getSdkVersion() + "\n");
            this.textView.append("完整包名 : " + appInfoBean.getPackageName() + "\n");
            this.textView.append("当前渠道 : " + appInfoBean.getChannelId() + "\n");
            this.textView.append("当前环境 : " + appInfoBean.getEnvironment() + "\n");
            this.textView.append("appkey  : " + appInfoBean.getAppKey() + "\n");
            this.textView.append("ConfigID : " + appInfoBean.getConfigId() + "\n");
            this.textView.append("IMEI    : " + appInfoBean.getImei());


        }
    }

    public AppInfoView setTextColor(int color) {
        this.textView.setTextColor(color);
        return this;
    }

    /**
     * If no bean has been set, the config id is dropped, and the refresh that follows leaves the
     * text unchanged.
     */
    public AppInfoView setConfigId(String configId) {
        if(appInfoBean != null) {
            appInfoBean.setConfigId(configId);
        }
        updateUI();
        return this;
    }

    public AppInfoView setTextSize(float size) {
        this.textView.setTextSize(size);
        return this;
    }

    public AppInfoView setAppInfoBean(AppInfoBean bean) {
        appInfoBean = bean;
        return this;
    }

    public AppInfoView setLayoutParams(ViewGroup.LayoutParams params) {
        // A null argument is ignored and the view keeps the layout params it already had.
        if (params == null) {
            return this;
        }
        this.textView.setLayoutParams(params);
        return this;
    }


}
