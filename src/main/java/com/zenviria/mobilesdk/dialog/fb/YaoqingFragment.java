/*
 * Inflates a list screen by resource name and fills its ListView with a fixed ten-entry list
 * through YaoqingAdapter.
 */
package com.zenviria.mobilesdk.dialog.fb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zenviria.mobilesdk.net.model.TypeListModel;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.ArrayList;
import java.util.List;

public class YaoqingFragment extends Fragment  {
    private View view = null;

   private ListView listview_id=null;
   private YaoqingAdapter yaoqingAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is resolved by name through UtilCom.getIdByName and kept in the field,
		// because initView looks the list up inside it and so must run after this inflation.
		view = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_yaoqing_fg"), container, false);
		initView();
		
		return view;
	}
	private void initView() {
		 listview_id = (ListView)view.findViewById(UtilCom.getIdByName("id", "listview_id"));
	TypeListModel m=new TypeListModel();
	List<String> model=new ArrayList<String>();
	// Builds ten entries, nameid=0 through nameid=9.
	for (int i = 0; i < 10; i++) {
		model.add("nameid="+i);
	}
    yaoqingAdapter=new YaoqingAdapter(UtilCom.getInfo().getActivity());
     yaoqingAdapter.setData(model,"abcd");
	listview_id.setAdapter(yaoqingAdapter);
	}
}
