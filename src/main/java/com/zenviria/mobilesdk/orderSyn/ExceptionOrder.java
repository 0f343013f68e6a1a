/*
 * Keeps a per-user list of orders, saved through ImageUtils under "tanwan_exceptionorder" plus the
 * current uid. queryLocalExceptionOrder drops entries whose pay time is more than ten minutes from
 * now, sends one status query for the rest, and removes those the server reports paid. No order is
 * resent from here. isDisablePay returns true for every product id.
 */
package com.zenviria.mobilesdk.orderSyn;

import android.text.TextUtils;

import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.OrderStatusBean;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.JsonUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.ArrayList;
import java.util.List;

public class ExceptionOrder {

    private static ExceptionOrder mInstance;
    public List<ResultOrder> list;
    public static String TAG = "happyhour";
    /**
     * 1000 × 60 × 10 = 600,000 ms, which is ten minutes.
     */
    private long diffTime = 1000 * 60 * 10;

    public static ExceptionOrder getInstance() {
        if (mInstance == null) {
            mInstance = new ExceptionOrder();
        }
        return mInstance;
    }

    /**
     * 读取存储未成功补单的订单
     */
    public List<ResultOrder> getList() {
        // Reloads from storage each time, so the result may be null.
        list = ImageUtils.getStringKeyForList(UtilCom.getInfo().getCtx(), "tanwan_exceptionorder" + TwUserInfo.getInstance().getUid());

        return list;
    }

    public void saveList() {
        ImageUtils.setSharePreferencesList(UtilCom.getInfo().getCtx(), "tanwan_exceptionorder" + TwUserInfo.getInstance().getUid(), list);
    }

    /**
     * 补单掉完就删除
     */
    public void removeListOrder(ResultOrder order) {
        // ResultOrder has no equals override, so only the same object instance is removed.
        if ((list != null) && (list.size() > 0)) {
            list.remove(order);
            saveList();
        }
    }

    /**
     * Saves even when the order id is already present, in which case the stored content does not
     * change.
     */
    public void addListOrderDeduplication(ResultOrder order) {
        getList();
        if (list != null) {
            boolean haveorder = false;
            for (ResultOrder resultOrder : list) {
                if (resultOrder.getOrder().equals(order.getOrder())) {
                    Log.d(TAG, "addListOrderDeduplication haveorder: " + resultOrder.getOrder());
                    haveorder = true;
                    break;
                }
            }
            if (!haveorder) {
                list.add(order);
            }
            Log.d("addListOrderDeduplication order " + order.getOrder()
                    + " size:" + list.size());
            saveList();
        }
    }

    /**
     * Operates on the in-memory list, stops at the first id match, and ignores empty ids.
     */
    public void removeListOrderForOrderid(String orderid) {
        if ((list != null) && (list.size() > 0)) {
            for (ResultOrder resultOrder : list) {
                if (!TextUtils.isEmpty(resultOrder.getOrder()) && !TextUtils.isEmpty(orderid)) {
                    if (resultOrder.getOrder().equals(orderid)) {
                        list.remove(resultOrder);
                        break;
                    }
                }
            }
            saveList();
        }
    }

    //查询一轮本地异常订单，移除10分钟以上超时orderid， 10分钟以内恢复orderid查询
    public void queryLocalExceptionOrder() {
        try {
            // A null stored list throws here, and the outer catch ends the call quietly.
            if (getList().isEmpty()) return;
            StringBuilder stringBuilder = new StringBuilder();
            // iterate over a copy, since expired orders are removed from the list
            for (ResultOrder order : new ArrayList<>(list)) {
                // Math.abs makes future times count too. Example: paid 11 minutes ago gives
                // 660,000 > 600,000, so it is removed. Paid 5 minutes ago gives 300,000, so it is
                // queried. A payTime of 0 is always removed.
                if (Math.abs(System.currentTimeMillis() - order.getPayTime()) > diffTime) {
                    // Each removal saves the list immediately.
                    removeListOrder(order);
                } else {
                    stringBuilder.append(order.getOrder() + ",");
                }
            }
            // If every entry expired, the builder is empty and substring(0, -1) throws. The outer
            // catch then skips the query.
            String orderString = stringBuilder.substring(0, stringBuilder.length() - 1);
            TwHttpRequestCenter.getInstance().queryOrderStatus(orderString,
                    new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                try {
                                    OrderStatusBean bean = (OrderStatusBean) JsonUtils.fromJson(s, OrderStatusBean.class);
                                    if (bean != null) {
                                        // Only code 200 removes orders. Entries whose pay_status
                                        // is 0 stay for the next round.
                                        if (bean.getCode() == 200) {
                                            for (OrderStatusBean.DataBean dataBean : bean.getData()) {
                                                if (dataBean.getPay_status() == 0) {
                                                    continue;
                                                }
                                                Log.d("已支付  google order: " + dataBean.getOrderid());
                                                removeListOrderForOrderid(dataBean.getOrderid());
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }

                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * productId is ignored, and the result is true in every case.
     */
    public boolean isDisablePay(String productId) {
        return true;
    }

}
