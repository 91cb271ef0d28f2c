/*
 * Builds the settings menu as an ordered list of titled groups, each holding the option labels
 * shown to the user. The line group is always first and starts empty, filled later through
 * updateLineNames. Channel and province groups appear only when AppConfig.channelGroups or
 * GroupList.provinces have entries, so every group after them shifts position. One lazily created
 * shared instance is reused across calls.
 */
package app.player.overlay;

import app.app.common.AppConfig;
import app.channel.model.GroupList;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingsMenu extends ArrayList<SettingGroup> {

    /**
     * Created on the first updateLineNames call; its channel and province groups reflect the data
     * present at that moment.
     */
    public static SettingsMenu sharedInstance;

    /**
     * Replaces the line labels each call. An empty name becomes "线路" plus its 1-based index, e.g.
     * an empty third entry shows as "线路3".
     */
    public static SettingsMenu updateLineNames (List<String> lineNames) {
        if (sharedInstance == null) {
            sharedInstance = new SettingsMenu();
        }


        // Index 0 is always the line group because the constructor adds it first.
        sharedInstance.get(0).items.clear();
        for (int i = 0; i < lineNames.size(); i++) {
            // 未命名的线路按序号显示
            sharedInstance.get(0).items.add(
                    lineNames.get(i).isEmpty() ?
                            StringUtil.newBuilder("线路").append(i + 1).toString() :
                            lineNames.get(i)
            );
        }
        return sharedInstance;
    }

    /**
     * Position in this list is the group order on screen; callers that go by index see the later
     * groups move when the optional groups are absent.
     */
    public SettingsMenu () {
        SettingGroup lineGroup = new SettingGroup();
        lineGroup.title = "线路选择";

        SettingGroup ratioGroup = new SettingGroup();
        ratioGroup.title = "画面比例";
        ratioGroup.items.add("全屏显示");
        ratioGroup.items.add("原始比例");
        ratioGroup.items.add("16:9");
        ratioGroup.items.add("4:3");

        SettingGroup decodeGroup = new SettingGroup();
        decodeGroup.title = "解码方式";
        decodeGroup.items.add("软解");
        decodeGroup.items.add("硬解");
        decodeGroup.items.add("原生");
        decodeGroup.items.add("内置");
        decodeGroup.items.add("智能");

        SettingGroup timeoutGroup = new SettingGroup();
        timeoutGroup.title = "超时换源";
        timeoutGroup.items.add("5秒");
        timeoutGroup.items.add("10秒");
        timeoutGroup.items.add("15秒");
        timeoutGroup.items.add("20秒");
        timeoutGroup.items.add("25秒");
        timeoutGroup.items.add("30秒");

        SettingGroup channelGroup = new SettingGroup();
        channelGroup.title = "频道管理";
        for (int i = 0; i < AppConfig.channelGroups.size(); i++) {
            channelGroup.items.add(AppConfig.channelGroups.get(i));
        }

        SettingGroup apiGroup = new SettingGroup();
        apiGroup.title = "接口设置";
        apiGroup.items.add("节目地址");
        apiGroup.items.add("EPG接口");
        apiGroup.items.add("背景接口");
        apiGroup.items.add("UserAgent");

        List<String> aList = new ArrayList<>();
        aList.add("一线EPG");
        aList.add("二线EPG");
        aList.add("三线EPG");

        SettingGroup displayGroup = new SettingGroup();
        displayGroup.title = "显示设置";
        displayGroup.items.add("显示时间");
        displayGroup.items.add("显示网速");
        displayGroup.items.add("传统列表");
        displayGroup.items.add("列表EPG");
        displayGroup.items.add("隐藏序号");
        displayGroup.items.add("护眼模式");
        displayGroup.items.add("窗口播放");
        displayGroup.items.add("自定义源");

        SettingGroup otherGroup = new SettingGroup();
        otherGroup.title = "偏好设置";
        otherGroup.items.add("快速退出");
        otherGroup.items.add("换台反转");
        otherGroup.items.add("玩转原力");
        otherGroup.items.add("记忆进度");
        otherGroup.items.add("记忆多源");
        otherGroup.items.add("跨选分类");
        otherGroup.items.add("开启时移");
        otherGroup.items.add("清除数据");
        otherGroup.items.add("开机自启");

        add(lineGroup);
        add(ratioGroup);
        add(decodeGroup);
        add(timeoutGroup);
        // Adding the channel group only when non-empty keeps a blank section out of the menu.
        if (AppConfig.channelGroups.size() > 0) {
            add(channelGroup);
        }
        if (GroupList.provinces.size() > 0) {
            SettingGroup provinceGroup = new SettingGroup();
            provinceGroup.title = "省份选择";
            provinceGroup.items.addAll(GroupList.provinces);
            add(provinceGroup);
        }

        add(apiGroup);
        add(displayGroup);
        add(otherGroup);
    }
}
