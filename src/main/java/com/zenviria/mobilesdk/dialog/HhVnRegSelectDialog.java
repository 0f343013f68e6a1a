/*
 * Shows a single-choice list of either gender labels or province and city names, chosen by
 * isGender, and reports the tapped value. onCreate copies the static arrays into lists and builds
 * a CommonAdapter whose rows mark the entry equal to selectString. Tapping a row passes its text
 * to the SelectListener and dismisses the dialog. initView must have set mListView before onCreate
 * reaches initAdapter.
 */
package com.zenviria.mobilesdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenviria.mobilesdk.custom.BaseDialog;
import com.zenviria.mobilesdk.utils.CommonAdapter;
import com.zenviria.mobilesdk.utils.UtilCom;
import com.zenviria.mobilesdk.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HhVnRegSelectDialog extends BaseDialog {
    /**
     * Display order of the location choices; the array is static and shared by every instance.
     */
    private static String[] cardCityArr = {"Hà Nội", "TP HCM", "An Giang", "Bà Rịa - Vũng Tàu", "Bắc Giang", "Bắc Kạn",
            "Bạc Liêu", "Bắc Ninh", "Bến Tre", "Bình Định", "Bình Dương",
            "Bình Phước", "Bình Thuận", "Cà Mau", "Cao Bằng",
            "Đắk Lắk", "Đắk Nông", "Điện Biên", "Đồng Nai", "Đồng Tháp", "Gia Lai",
            "Hà Giang", "Hà Nam", "Hà Tĩnh", "Hải Dương", "Hậu Giang",
            "Hòa Bình", "Hưng Yên", "Khánh Hòa", "Kiên Giang", "Kon Tum",
            "Lâm Đồng", "Lạng Sơn", "Lào Cai",
            "Lai Châu", "Long An",
            "Nam Định", "Nghệ An", "Ninh Bình", "Ninh Thuận", "Phú Thọ", "Quảng Bình",
            "Quảng Nam", "Quảng Ngãi", "Quảng Ninh", "Quảng Trị", "Sóc Trăng",
            "Sơn La", "Tây Ninh", "Thái Nguyên", "Thái Bình", "Thanh Hóa",
            "Thừa Thiên Huế", "Tiền Giang", "Trà Vinh", "Tuyên Quang",
            "Vĩnh Long", "Vĩnh Phúc", "Yên Bái", "Phú Yên", "Cần Thơ", "Đà Nẵng", "Hải Phòng"};
    /**
     * Shown instead of the locations when isGender is true.
     */
    private static String[] genderArr = {"Nam", "Nữ", "Không xác định"};
    private List<String> cardCityList = new ArrayList<>();
    private List<String> genderList = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private ListView mListView;
    private CommonAdapter<String> commonAdapter;
    private Context context;
    private String selectString;
    private boolean isGender;
    private SelectListener selectListener;

    /**
     * selectString marks the preselected row and may be null or empty for none; selectListener may
     * be null and can be replaced later with setSelectListener.
     */
    public HhVnRegSelectDialog(Context context, String selectString, boolean isGender, SelectListener selectListener) {
        super(context);
        this.context = context;
        this.selectString = selectString;
        this.isGender = isGender;
        this.selectListener = selectListener;
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "hh_main_vncheck_reg_select");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // mBaseView holds the layout named by getResID; initAdapter needs this list view.
        mListView = (ListView) (mBaseView.findViewById(UtilCom.getIdByName("id", "hh_listview")));
        // Back and taps outside both dismiss without a selection, so the listener is not called in
        // those cases.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Copies the static arrays into the per-instance lists, then builds the adapter over the list
     * that isGender picks.
     */
    private void initData() {
        for (String s : cardCityArr) {
            cardCityList.add(s);
        }
        for (String s : genderArr) {
            genderList.add(s);
        }
        initAdapter();

        commonAdapter.setDatas(isGender ? genderList : cardCityList);
    }

    private void initAdapter() {

        // Each visible row is inflated from hh_main_vncheck_select_item and filled by convert with
        // its string.
        commonAdapter = new CommonAdapter<String>(context, isGender ? genderList : cardCityList, UtilCom.getIdByName("layout", "hh_main_vncheck_select_item")) {
            @Override
            public void convert(ViewHolder holder, String str, int position, View convertView) {
                TextView textView = (TextView) (holder.getView(UtilCom.getIdByName("id", "hh_tv_item")));
                textView.setText(str);
                RadioButton radioButton = (RadioButton) holder.getView(UtilCom.getIdByName("id", "hh_rb_item"));
                // Checks only the row whose text equals selectString; a null or empty selectString
                // leaves every row unchecked.
                radioButton.setChecked(!TextUtils.isEmpty(selectString) && selectString.equals(str));
                // The listener is set on the whole row, so a tap anywhere on it reports str and
                // dismisses; with no listener the tap only dismisses.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectListener != null) {
                            selectListener.select(str);
                        }
                        dismiss();
                    }
                });
            }
        };
        mListView.setAdapter(commonAdapter);
    }

    @Override
    public void setDisplay() {

    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void select(String s);
    }
}
