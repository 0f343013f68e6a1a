/*
 * Hosts a dialog-sized Activity with a non-swipeable pager of up to two pages, one for a review
 * gift and one for a share gift, built from a JSON literal embedded in initView. onCreate sizes
 * the window by orientation and then calls initView. initView parses the "msg" object and uses its
 * key "1" to decide whether the review page exists. It then wires the tab buttons and close button
 * and installs an adapter whose pages receive their gift JSON as fragment arguments. The page
 * count lives in the static barNum, which both the adapter and the tab logic read. Facebook
 * activity results are routed back through the CallbackManager created in initView.
 */
package com.zenviria.mobilesdk.dialog.fb;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.facebook.CallbackManager;
import com.zenviria.mobilesdk.haiwai.FaceBookUtil;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFragmentA extends FragmentActivity {

    private ViewPagerSlide vp;
    /**
     * Number of pager pages. It is static, so its value is shared by every instance in the
     * process, and only initView writes it (setting it to 1).
     */
    private static int barNum = 2;
    RelativeLayout hh_btn_highopinion;
    RelativeLayout hh_btn_share;
    public CallbackManager mCallbackManager;
    private ImageView hh_close_id = null;
    /**
     * True only when the parsed "msg" object has a non-null entry "1"; it decides whether the
     * review tab is shown.
     */
    private Boolean ishavaGiftFragment = false;
    private String gift_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UtilCom.getIdByName(this, "layout", "facebookgroup_layout"));
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参值
        int orientation = this.getResources().getConfiguration().orientation;
        // Landscape sizes the window from the display height (width 90%, height 70%) and portrait
        // from the display width (a 1080 width gives 972 by 756). Any other orientation takes 70%
        // of each dimension.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            p.width = (int)(d.getHeight() * 0.9);
            p.height = (int)(d.getHeight() * 0.7);
            getWindow().setAttributes(p);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            p.width = (int)(d.getWidth() * 0.9);
            p.height = (int)(d.getWidth() * 0.7);
            getWindow().setAttributes(p);
        }else{
            p.height = (int)(d.getHeight() * 0.7);
            p.width = (int)(d.getWidth() * 0.7);
            getWindow().setAttributes(p);
        }
        initView();
    }

    private void initView() {
        // Created before any page can start a share, so onActivityResult always has a manager to
        // forward to.
        mCallbackManager = FaceBookUtil.initCallbackManager(this);
        getIntent().getStringExtra("msg");
        try {
            String giftJson = "{\"ret\":1,\"msg\":{\"2\":{\"gift_name\":\"\\u5206\\u4eab\\u79ae\\u5305\"," +
                    "\"game_id\":\"2\"," +
                    "\"image_url\":\"http:\\/\\/d.hiphotos.baidu.com\\/image\\/pic\\/item\\/91ef76c6a7efce1b5ef04082a251f3deb58f659b.jpg\"," +
                    "\"introduction\":\"123123\",\"share_title\":\"123213\",\"share_content\":\"123123123\"," +
                    "\"cp_gift\":\"1\",\"ext\":\"\",\"starttime\":\"2018-12-14 11:36:31\",\"endtime\":\"2018-12-14 11:36:46\"," +
                    "\"share_type\":\"0\",\"gift_type\":\"2\"},\"1\":{\"gift_name\":\"\\u597d\\u8bc4\\u793c\\u5305\"," +
                    "\"game_id\":\"2\"," +
                    "\"image_url\":\"http:\\/\\/d.hiphotos.baidu.com\\/image\\/pic\\/item\\/91ef76c6a7efce1b5ef04082a251f3deb58f659b.jpg\"," +
                    "\"introduction\":\"4564561111\"," +
                    "\"ios_url\":\"http:\\/\\/d.hiphotos.baidu.com\\/image\\/pic\\/item\\/91ef76c6a7efce1b5ef04082a251f3deb58f659b.jpg\"," +
                    "\"android_url\":\"http:\\/\\/d.hiphotos.baidu.com\\/image\\/pic\\/item\\/" +
                    "91ef76c6a7efce1b5ef04082a251f3deb58f659b.jpg\"," +
                    "\"cp_gift\":\"1\",\"ext\":\"\",\"starttime\":\"2018-12-11 19:27:04\",\"endtime\":\"2018-12-11 19:27:06\"," +
                    "\"android_switch\":\"1\",\"ios_switch\":\"1\",\"gift_type\":\"1\"}}}";

            // getJSONObject throws JSONException when "msg" is missing or not an object, which
            // skips the rest of the try block, including all pager setup.
            final JSONObject jsonObject = new JSONObject(giftJson).getJSONObject("msg");
            if (jsonObject != null) {
                if (!jsonObject.isNull("1")) {
                    ishavaGiftFragment = true;
                }
            }

            hh_btn_highopinion = (RelativeLayout) findViewById(UtilCom.getIdByName("id", "hh_btn_highopinion"));
            hh_btn_share = (RelativeLayout) findViewById(UtilCom.getIdByName("id", "hh_btn_share"));
            // These listeners use vp, which is only assigned further down; this works because no
            // click can arrive before initView returns.
            hh_btn_highopinion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches to the first page and swaps the highlight colour between the two
                    // tab buttons.
                    vp.setCurrentItem(0);
                    hh_btn_highopinion.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "hh_light_blue")));
                    if (hh_btn_share != null) {
                        hh_btn_share.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "hh_bg_blue_color2")));
                    }
                }
            });
            hh_btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vp.setCurrentItem(1);
                    hh_btn_share.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "hh_light_blue")));
                    if (hh_btn_highopinion != null) {
                        hh_btn_highopinion.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "hh_bg_blue_color2")));
                    }
                }
            });

            // Without a review gift, the review tab is hidden, the pager shrinks to one page and
            // the share tab starts out highlighted.
            if (!ishavaGiftFragment) {
                hh_btn_highopinion.setVisibility(View.GONE);
                barNum = 1;
                hh_btn_share.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "hh_light_blue")));
            }

            vp = (ViewPagerSlide) findViewById(UtilCom.getIdByName("id", "vp"));
            // FragmentPagerAdapter calls getItem once per position and keeps that fragment, so
            // each page's arguments are fixed when the page is first built.
            vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    Fragment fragment = null;
                    switch (position) {
                        // With one page, position 0 must be the share page; with two pages, the
                        // review page comes first and the share page second.
                        case 0:
                            if (barNum == 1) {
                                fragment = new ShareFragment();
                                bundle_share = new Bundle();
                                // Each page gets the raw JSON text of its gift entry, under the
                                // same key ("1" or "2") that the fragment reads back; a missing
                                // entry leaves the bundle empty.
                                if (bundle_share != null && jsonObject != null) {
                                    if (!jsonObject.isNull("2")) {
                                        try {
                                            bundle_share.putString("2", jsonObject.getString("2"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                fragment.setArguments(bundle_share);
                            } else {
                                fragment = new HighOpinionFragment();
                                bundle_highOpinion = new Bundle();
                                if (bundle_highOpinion != null && jsonObject != null) {
                                    if (!jsonObject.isNull("1")) {
                                        try {
                                            bundle_highOpinion.putString("1", jsonObject.getString("1"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                fragment.setArguments(bundle_highOpinion);
                            }

                            break;
                        case 1:
                            fragment = new ShareFragment();
                            bundle_share = new Bundle();
                            if (bundle_share != null && jsonObject != null) {
                                if (!jsonObject.isNull("2")) {
                                    try {
                                        bundle_share.putString("2", jsonObject.getString("2"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            fragment.setArguments(bundle_share);
                            break;
                    }
                    return fragment;
                }


                @Override
                public int getCount() {
                    return barNum;
                }
            });

            // Turns off swiping, so pages change only through the tab buttons.
            vp.setSlide(false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Looked up outside the try block, so the window can be closed even when the JSON setup
        // fails; the view is null-checked before use.
        hh_close_id = (ImageView) findViewById(UtilCom.getIdByName("id", "hh_close_id"));
        if (hh_close_id != null) {
            hh_close_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Hold the most recently built page arguments; getItem replaces them on every call.
     */
    private Bundle bundle_share, bundle_highOpinion;

    /**
     * mCallbackManager is assigned in initView during onCreate, so it is set whenever a result
     * arrives here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook分享回调
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
