/*
 * Builds the share-gift page. initView reads the gift JSON string passed as argument "2", copies
 * its fields, loads the gift image on a separate thread, and wires the share button and the
 * description link. The share button passes share_url and share_content to API.sharelink. The
 * description link shows introduction through HhControlCenter. The layout is inflated once and
 * then reused.
 */
package com.zenviria.mobilesdk.dialog.fb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.utils.UtilCom;
import com.zenviria.mobilesdk.utils.image.MyImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends Fragment {
    View root;
    MyImageView gift_img_id;
    TextView tv_id;
    Button hh_btn_share;
    private String image_url, introduction, starttime, endtime, share_title, share_content, share_url;
    private Thread thread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing root keeps initView, including its image thread, to one run per fragment object.
        if (root == null) {
            root = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_share_fg"), container, false);
            initView();
        }
        return root;
    }

    private void initView() {
        gift_img_id = (MyImageView) root.findViewById(UtilCom.getIdByName("id", "gift_img_id"));
        Bundle bundle = getArguments();
        // With no arguments, or an empty "2" entry, every text field stays null and no image load
        // starts, but both click handlers are still set below.
        if (bundle != null) {
            String giftJson = bundle.getString("2");
            try {
                if (!TextUtils.isEmpty(giftJson)) {
                    JSONObject jsonObject = new JSONObject(giftJson);
                    // isNull is true both for a missing key and for a JSON null, so absent fields
                    // are left null rather than set to the text "null".
                    if (!jsonObject.isNull("image_url")) {
                        image_url = jsonObject.getString("image_url");
                    }

                    if (!jsonObject.isNull("introduction")) {
                        introduction = jsonObject.getString("introduction");
                    }

                    if (!jsonObject.isNull("starttime")) {
                        starttime = jsonObject.getString("starttime");
                    }

                    if (!jsonObject.isNull("endtime")) {
                        endtime = jsonObject.getString("endtime");
                    }

                    if (!jsonObject.isNull("share_title")) {
                        share_title = jsonObject.getString("share_title");
                    }

                    if (!jsonObject.isNull("share_content")) {
                        share_content = jsonObject.getString("share_content");
                    }


                    if (!jsonObject.isNull("share_url")) {
                        share_url = jsonObject.getString("share_url");
                    }

                    // A new thread loads the image so the URL work does not run on the UI thread;
                    // the load is skipped when image_url is empty.
                    thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            if (!TextUtils.isEmpty(image_url)) {
                                gift_img_id.setImageURL(image_url);
                            }
                        }
                    };
                    thread.start();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hh_btn_share = (Button) root.findViewById(UtilCom.getIdByName("id", "hh_btn_share"));
        hh_btn_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // share_url and share_content are whatever the JSON supplied, or null when those
                // keys were absent.
                API.getInstance().sharelink(getActivity(), share_url, share_content);
            }
        });
        tv_id = (TextView) root.findViewById(UtilCom.getIdByName("id", "tv_id"));
        tv_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog title comes from the string resource hh_huodong_shuoming of the
                // UtilCom Activity.
                String title = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_huodong_shuoming"));

                // An empty or missing introduction is replaced with fallback text and stored back
                // in the field, so later taps reuse that text.
                if (TextUtils.isEmpty(introduction)) {
                    introduction = "暂无说明";
                }

                HhControlCenter.getInstance().showNotice(getActivity(), title, introduction);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
