/*
 * Keeps a per-user queue of purchase orders, each holding an order id, signed data and a
 * signature, and resends them to the payment server one at a time. The queue is saved through
 * ImageUtils under "tanwan_synorder" plus the current uid, and is reloaded from there by most
 * reads. startBudan first asks the server for the status of every queued order and drops those
 * reported paid, then starts startSynOrder. startSynOrder sends the entry at the static
 * curBudanindex through OrderTask. OrderTask's callback removes that entry on codes 200, 400 or
 * 500, and startTimerTask triggers the next send five seconds later. State shared across these
 * steps is list, curBudanindex, tempResoltOrder and bstart.
 */
package com.zenviria.mobilesdk.orderSyn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.OrderStatusBean;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.service.PayService;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.JsonUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Budan {

    private static Budan mInstance;
    public List<ResultOrder> list;
    public static String TAG = "happyhour";
    public static int curBudanindex = 0;
    private ResultOrder tempResoltOrder;
    private boolean bstart = false;

    /**
     * On first creation this loads the queue for whichever uid is current at that moment.
     */
    public static Budan getInstance() {
        if (mInstance == null) {
            mInstance = new Budan();
            mInstance.getList();

        }
        return mInstance;
    }

    /**
     * 读取存储上次未成功补单的订单
     */
    public List<ResultOrder> getList() {
        // Each call replaces the in-memory list with the stored one, so changes that were never
        // saved are lost. The result may be null, and callers check for that. Because the key
        // includes the uid, a change of user switches to that user's queue.
        list = ImageUtils.getStringKeyForList(UtilCom.getInfo().getCtx(), "tanwan_synorder" + TwUserInfo.getInstance().getUid());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Log.i(TAG, "  order=" + list.get(i).getOrder() + "data=" + list.get(i).getSignedData());
            }
        }
        return list;
    }

    public void saveList() {
        // Writes the whole list, replacing what was stored under the current uid's key.
        ImageUtils.setSharePreferencesList(UtilCom.getInfo().getCtx(), "tanwan_synorder" + TwUserInfo.getInstance().getUid(), list);
    }

    /**
     * 补单掉完就删除
     */
    public void removeListOrder(ResultOrder order) {
        // ResultOrder does not override equals, so remove matches by identity: only an object
        // taken from the current in-memory list is removed.
        if ((list != null) && (list.size() > 0)) {
            list.remove(order);
            saveList();
        }
    }

    /**
     * 添加补单
     */
    public void addListOrder(ResultOrder order) {
        // Reloads before adding so the new order is appended to the stored state. If nothing is
        // stored (null), the order is not added.
        getList();
        if (list != null) {
            list.add(order);
            saveList();
        }
    }

    /**
     * Adds the order only when no queued entry has the same order id. The list is saved either
     * way.
     */
    public void addListOrderDeduplication(ResultOrder order) {
        getList();
        if (list != null){
            boolean haveorder = false;
            for (ResultOrder resultOrder : list) {
                if (resultOrder.getOrder().equals(order.getOrder())) {
                    haveorder = true;
                    break;
                }
            }
            if (!haveorder){
                list.add(order);
            }
            saveList();
        }

    }

    /**
     * Works on the in-memory list without reloading. It stops after the first match, so the
     * removal never continues iterating over the changed list. Empty ids on either side never
     * match.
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

    /**
     * A type 1 call is ignored once a chain has started. Type 2, used by the timer, always
     * proceeds. Nothing in this class sets bstart back to false, so after the first call only type
     * 2 calls go through.
     */
    public void startSynOrder(int type) {
        if (type == 1) {
            if (bstart) {
                return;
            }
        }

        UtilCom.tptwLog("  startSynOrder=  进来了  curBudanindex=" + curBudanindex);

        bstart = true;
        // The chain ends when there is no stored list or when the index has moved past the last
        // entry.
        if (getList() == null) {
            return;
        }
        if (getList().size() <= curBudanindex) {
            return;
        }

        // The sent entry is remembered so the response callback can remove this exact object by
        // identity.
        tempResoltOrder = list.get(curBudanindex);
        Log.i(TAG, tempResoltOrder.getOrder() + "  size=" + list.size());
        // The task's context is the Activity from UtilCom, and its three strings are the entry's
        // order, signed data and signature.
        new OrderTask(UtilCom.getInfo().getActivity(),
                tempResoltOrder.getOrder(),
                tempResoltOrder.getSignedData(),
                tempResoltOrder.getSignature()).execute();
    }

    /**
     * Appends five sample orders named test0 to test4 to the in-memory list and saves them.
     */
    public void test() {
        for (int i = 0; i < 5; i++) {
            ResultOrder order = new ResultOrder("uid  test", "test" + i, "data" + i, "ature" + i);
            list.add(order);

        }
        saveList();

    }

    /**
     * 补单成功或者异常的补单
     */
    public static void startTimerTask(final String code) {
        // Runs on the Timer's own thread, five seconds after the response. Example with list [A,B]
        // and index 0: code "200" means A was removed, leaving [B], and index 0 now points at B.
        // Code "300" means A stays, and the index moves to 1, which is B.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!"200".equals(code)){
                    curBudanindex++;
                }
                getInstance().startSynOrder(2);
            }

        };
        Timer timer = new Timer();
        // Each call creates a new Timer, and with it a new background thread, for this single run.
        timer.schedule(task, 5 * 1000);
    }

    /**
     * Sends one status query for all queued orders. Example: orders A and B build "A,B,", and the
     * trailing comma is cut to give "A,B".
     */
    public void startBudan(){
        if (getList().isEmpty()) return;
        StringBuilder stringBuilder = new StringBuilder();
        for (ResultOrder order : list) {
            stringBuilder.append(order.getOrder() + ",");
        }
        String orderString = stringBuilder.substring(0,stringBuilder.length() - 1);
        TwHttpRequestCenter.getInstance().queryOrderStatus(orderString,
                new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String s) {
                        // Only a parsed response with code 200 has any effect. Entries with a
                        // non-zero pay_status are treated as paid and removed, and then the resend
                        // chain starts with type 1. Parse errors are swallowed.
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                OrderStatusBean bean = (OrderStatusBean) JsonUtils.fromJson(s, OrderStatusBean.class);
                                if (bean != null) {
                                    if (bean.getCode() == 200) {
                                        for (OrderStatusBean.DataBean dataBean : bean.getData()) {
                                            if (dataBean.getPay_status() == 0) {
                                                continue;
                                            }
                                            Log.d("已支付  google order: " + dataBean.getOrderid());
                                            removeListOrderForOrderid(dataBean.getOrderid());
                                        }
                                        startSynOrder(1);
                                    }
                                }
                            } catch (Exception e) {

                            }

                        }
                    }
                });
    }

    /**
     * doInBackground only starts the request. The outcome is handled in the HTTP callback, not
     * through the task's return value or onPostExecute.
     */
    static class OrderTask extends AsyncTask<String, Void, String> {
        private String url = BaseService.GOOGLE_PAY_URL;
        private String order;
        private String signedData;
        private String signature;
        private Context context;

        public OrderTask(Context context, String order, String signedData, String signature) {
            this.order = order;
            this.signedData = signedData;
            this.signature = signature;
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                PayService.getInstance().getGoogleResult(TwBaseInfo.gAppId, TwBaseInfo.gAppKey,
                        order, signedData, signature, url,
                        new HttpRequestCallBack() {
                            @Override
                            public void httpRequestCallBackListener(String result) {
                                if (!TextUtils.isEmpty(result)){
                                    try {
                                        JSONObject data = new JSONObject(result);
                                        // Codes 200, 400 and 500 all remove the entry. Any other
                                        // code leaves it queued.
                                        if (data.getInt("code") == 200 || data.getInt("code") == 400 || data.getInt("code") == 500) {
                                            //订单list中去除此条
                                            Budan.getInstance().removeListOrder(getInstance().tempResoltOrder);
                                        }
                                        // The next send is scheduled after every code has been
                                        // parsed. Only code 200 keeps the index where it is.
                                        Budan.startTimerTask("" + data.getInt("code"));

                                        Log.d(TAG, "----补单 success----");

                                        // A missing "message" key throws here, after the next send
                                        // is already scheduled, and that jumps to the catch.
                                        String content = "补单：code=" + data.getInt("code") +" msg="+data.get("message") +" order=" + order + " signedData=" + signedData + "  signature=" + signature;
                                        HhControlCenter.getInstance().uploadLog(content);

                                    } catch (Throwable t) {
                                        //订单list中去除此条
                                        Budan.getInstance().removeListOrder(getInstance().tempResoltOrder);
                                        // The entry is removed in the catch as well. If parsing
                                        // failed before startTimerTask ran, no next send is
                                        // scheduled.
                                        t.printStackTrace();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();

            }
            // The return value is always "-1" and nothing reads it.
            return "-1";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

}
