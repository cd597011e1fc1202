/*
 * Turns ad bus events into readable progress messages for a checker module, which is looked up
 * once from ModuleManager when the station is built. Without that module, every event is ignored.
 * Most cases build a line from the event's platform: its level name, its third-party block id and,
 * for failures, the event's code and message. That line goes to postPlatformMessage along with the
 * platform type and media block id. The last three cases pass the event's own code and message
 * through without building any text.
 */
package com.valretix.core.bus.station;

import com.valretix.commom.utils.TimeUtils;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.bus.AdStation;
import com.valretix.ioc.module.ICheckerPlug;
import com.valretix.ioc.module.base.IModule;
import com.valretix.ioc.module.base.ModuleManager;
import com.valretix.platform.base.BasicPlatform;

/**
 * 演示界面的打印展示
 */
public class FloatWindowStation implements AdStation {
    /**
     * Stays null when no ICheckerPlug module is registered at construction time, which makes
     * onArrival a no-op for this instance.
     */
    private ICheckerPlug mCheck;
    public static final String SPLIT = "split";

    /**
     * The lookup runs only here, so a checker module registered after this station is created is
     * never picked up.
     */
    public FloatWindowStation() {
        IModule module = ModuleManager.getInstance().getModule(ICheckerPlug.class);
        if (module != null) {
            mCheck = (ICheckerPlug) module;
        }
    }

    /**
     * Composed messages end with a newline. The messages forwarded for codes 8196 to 8198 are
     * passed on exactly as they arrive.
     */
    @Override
    public void onArrival(AdEvent event) {
        if (mCheck == null ) {
            return;
        }

        // Every handled case reads platform, so events with these codes must carry a platform.
        BasicPlatform platform = event.getPlatform();

        // Codes not matched below fall through to default and post nothing.
        switch (event.getWhat()) {
            case 128: {
                // 发起请求
                mCheck.postPlatformMessage(platform.getPlatformType(), platform.getMediaBlockId(), platform.getLevelName()
                    + "发出请求，广告位: " + platform.getThirdPartyBlockId() + "\n");
                break;
            }
            // Elapsed time runs from the platform's request time to now. For example, a request at
            // 1000 ms and a load at 3500 ms pass 2500 ms to convertSecond.
            case 2: {
                // 成功加载
                mCheck.postPlatformMessage(platform.getPlatformType(), platform.getMediaBlockId(), platform.getLevelName()
                    + "缓存完毕，广告位: " + platform.getThirdPartyBlockId()
                    + "   历时: " + TimeUtils.convertSecond(System.currentTimeMillis() - platform.getRequestTime())
                    + "\n");
                break;
            }
            case 4098: {
                // 加载失败
                mCheck.postPlatformMessage(platform.getPlatformType(), platform.getMediaBlockId(), platform.getLevelName()
                    + "加载失败，广告位: " + platform.getThirdPartyBlockId()
                    + " 错误码=" + event.getCode() + " 错误信息=" + event.getMsg()+ "   历时: "
                                + TimeUtils.convertSecond(System.currentTimeMillis() - platform.getRequestTime()) + "\n");

                break;
            }
            // Same text shape as the load failure above, but with no elapsed time; only the
            // event's code and message are appended.
            case 4097: {
                // 加载前检查失败
                mCheck.postPlatformMessage(platform.getPlatformType(), platform.getMediaBlockId(), platform.getLevelName()
                    + "加载前检查失败，广告位: " + platform.getThirdPartyBlockId()
                    + " 错误码=" + event.getCode() + " 错误信息=" + event.getMsg() + "\n");
                break;
            }
            case 4: {
                // 展示广告平台
                mCheck.postPlatformMessage(platform.getPlatformType(), platform.getMediaBlockId(), platform.getLevelName()
                        + "展示，广告位: " + platform.getThirdPartyBlockId() + "\n");
                break;
            }
            case 4099: {
                // 展示失败
                mCheck.postPlatformMessage(platform.getPlatformType(), platform.getMediaBlockId(), platform.getLevelName()
                    + "展示失败，广告位: " + platform.getThirdPartyBlockId() + " 错误码=" + event.getCode()
                    + " 错误信息=" + event.getMsg() + "\n");
                break;
            }
            // The params object is joined by string concatenation, so its toString text is shown,
            // and a null params prints as the word null.
            case 32: {
                // 通知用户可领取奖励
                mCheck.postPlatformMessage(platform.getPlatformType(), platform.getMediaBlockId(), platform.getLevelName()
                        + "奖励状态: " + event.getParams() + "  " +
                        "广告位: " + platform.getThirdPartyBlockId() + "\n");
                break;
            }
            case 8: {
                // 广告平台被点击
                mCheck.postPlatformMessage(platform.getPlatformType(), platform.getMediaBlockId(), platform.getLevelName()
                        + "被点击，广告位: " + platform.getThirdPartyBlockId() + "\n");
                break;
            }
            case 16: {
                // 广告平台关闭
                mCheck.postPlatformMessage(platform.getPlatformType(), platform.getMediaBlockId(), platform.getLevelName()
                        + "关闭，广告位: " + platform.getThirdPartyBlockId() + "\n");
                break;
            }
            // Here the event's code fills the first argument, the slot other cases fill with the
            // platform type, and the event's message is posted unchanged.
            case 8196: {
                // 以平台的广告位转发消息
                mCheck.postPlatformMessage(event.getCode(), platform.getMediaBlockId(), event.getMsg());
                break;
            }
            // Uses only event fields and never dereferences the platform. The params object must
            // be a String, or the cast throws ClassCastException.
            case 8197: {
                // 以事件参数中的广告位转发消息
                mCheck.postPlatformMessage(event.getCode(), (String) event.getParams(), event.getMsg());
                break;
            }
            // Goes to postConfigInfo instead of postPlatformMessage and, like the case above, does
            // not touch the platform.
            case 8198: {
                // 全局配置信息
                mCheck.postConfigInfo(event.getCode(), event.getMsg());
                break;
            }
            default:
                break;
        }
    }
}
