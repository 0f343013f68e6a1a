/*
 * Supplies the review-gift page of the Facebook pager, inflating its layout once and returning
 * that same view whenever the fragment's view is requested again.
 */
package com.zenviria.mobilesdk.dialog.fb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenviria.mobilesdk.utils.UtilCom;
import com.zenviria.mobilesdk.utils.image.MyImageView;

public class HighOpinionFragment extends Fragment {
    View root;
    MyImageView gift_img_id;
    TextView tv_id;
    Button go_highopinion_btn;
    private String image_url, introduction, starttime, endtime, share_title, share_content, android_url = "";
    private Thread thread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because root is cached, initView runs only on the first onCreateView call for this
        // fragment object.
        if (root == null) {
            root = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_highopinion_fg"), container, false);
            initView();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
    }
}
