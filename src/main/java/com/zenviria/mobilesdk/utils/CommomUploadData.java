/*
 * Gathers common device, user and role fields for log uploads. getCommomData returns a map whose
 * msg entry is a space-separated key=value summary, getCommomLogDataS returns a longer summary
 * that adds manufacturer and network type, and getCommomPayLogDataS a short "key is value" form.
 * Every summary ends with an empty msglog field, to which message text can be appended.
 */
package com.zenviria.mobilesdk.utils;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;

import java.util.HashMap;
import java.util.Map;

public class CommomUploadData {
    //收集公共参数

    public static Map<String, String> getCommomData() {
        String model = UtilCom.getPhoneModel();
        String mac = UtilCom.getOnlyDevice();
        String OSVersion = UtilCom.getOSVersion();
        String roleId = "";
        // Role fields fall back to empty when no extra data is set; otherwise they take whatever
        // mExtraData returns.
        if (API.getInstance().mExtraData != null) {
            roleId = API.getInstance().mExtraData.getRoleId();
        } else {
            roleId = "";
        }

        String roleName = "";
        if (API.getInstance().mExtraData != null) {
            roleName = API.getInstance().mExtraData.getRoleName();
        } else {
            roleName = "";
        }

        // With uid 42 and no role data this reads "... userid=42 roleName= roleid= gsdkVersion=...
        // msglog="; a null uid prints as "null".
        String postStr = "appid=" + TwBaseInfo.gAppId + " os=android model=" + model +
                " mac=" + mac + " act=mac version=" + OSVersion + " userid=" + TwUserInfo.getInstance().getUid() +
                " roleName=" + roleName + " roleid=" + roleId + " gsdkVersion=" + TwBaseInfo.gsdkVersion
                + " msglog=";

        // Model, uid and gsdkVersion appear only inside msg, not as keys of their own.
        Map<String, String> map = new HashMap<>();
        map.put("appid", TwBaseInfo.gAppId);
        map.put("os", "android");
        map.put("msg", postStr);
        map.put("mac", mac);
        map.put("version", OSVersion);
        map.put("roleName", roleName);
        map.put("roleId", roleId);

        return map;
    }

    //日常日志
    public static String getCommomLogDataS() {
        String model = UtilCom.getPhoneModel();
        String mac = UtilCom.getOnlyDevice();
        String OSVersion = UtilCom.getOSVersion();
        // Network type is read from the activity that UtilCom.getInfo() returns.
        String NetType = UtilCom.getCurrentNetworkType(UtilCom.getInfo().getActivity());
        String manufact = UtilCom.getPhoneMANUFACTURER();
        String roleId = "";
        if (API.getInstance().mExtraData != null) {
            roleId = API.getInstance().mExtraData.getRoleId();
        } else {
            roleId = "";
        }

        String roleName = "";
        if (API.getInstance().mExtraData != null) {
            roleName = API.getInstance().mExtraData.getRoleName();
        } else {
            roleName = "";
        }
        String postStr = "appid=" + TwBaseInfo.gAppId + " os=android model=" + model + " manufact=" + manufact + " networkMode=" + NetType + " mac="
                + mac + " act=mac version=" + OSVersion + " userid=" + TwUserInfo.getInstance().getUid() + " roleName="
                + roleName + " roleid=" + roleId + " gsdkVersion=" + TwBaseInfo.gsdkVersion + " msglog=";
        return postStr;
    }

    //日常支付日志
    public static String getCommomPayLogDataS() {
        String OSVersion = UtilCom.getOSVersion();
        // Leaves out device, role and network fields.
        return "appid is " + TwBaseInfo.gAppId + " version is " + OSVersion + " userid is " +
        		TwUserInfo.getInstance().getUid() + " gsdkVersion is " + TwBaseInfo.gsdkVersion + " msglog is ";
    }
}
