/*
 * Base for the SDK's layout-backed dialogs. The constructor inflates the layout that the subclass
 * names through getResID, sets it as content, blocks closing by back press or outside tap, and
 * sizes the window to a centered square. All of this runs inside the Dialog constructor, so a
 * subclass's initView override and getResID execute before that subclass's own constructor body
 * and field initializers. isFor lets subclasses keep one instance per activity, and showDialog and
 * dismissDialog route show and dismiss through ThreadUtils.post2UI.
 */
package com.zenviria.mobilesdk.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zenviria.mobilesdk.liuhai.helper.ThreadUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

public abstract class BaseDialog extends Dialog {
  protected View mBaseView;
  protected Context mContext;

  public BaseDialog(Context context) {
    super(context, UtilCom.getIdByName("style", "mycustom_dialog"));
    initView(context);
  }

  public BaseDialog(Context context, int themeResId) {
    super(context, themeResId);
    initView(context);
  }

  protected void initView(Context context) {
    // The layout is inflated with a null parent, so the root view's layout attributes are ignored
    // and the window size comes from setDisplay instead.
    mBaseView = LayoutInflater.from(context).inflate(getResID(), null);
    setContentView(mBaseView);
    setCanClose();
    setDisplay();
  }

  /**
   * 设置dialog的大小。
   */
  public void setDisplay() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // Measures the screen of the activity held by UtilCom, not this dialog's own context.
    Activity activity = UtilCom.getInfo().getActivity();
    activity.getWindowManager()
            .getDefaultDisplay()
            .getMetrics(displayMetrics);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    int width = 0;
    int shortSide = 0;
    // Both sides become 95% of the shorter screen edge, so the window is square. A 1080x2340 or a
    // 2340x1080 screen each gives (int)(1080*0.95) = 1026 by 1026.
    if (displayMetrics.widthPixels >= displayMetrics.heightPixels) {
      width = (int) (displayMetrics.heightPixels * 0.95);
      shortSide = displayMetrics.heightPixels;
    } else {
      width = (int) (displayMetrics.widthPixels * 0.95);
      shortSide = displayMetrics.widthPixels;
    }
    int height = (int) (shortSide * 0.95);
    lp.width = width;
    lp.height = height;
    lp.gravity = Gravity.CENTER;
    getWindow().setAttributes(lp);
  }

  /**
   * Called from initView, so a subclass that wants back or outside-tap dismissal must enable it
   * after super.initView, as HhAppsfShowDialog does.
   */
  protected void setCanClose() {
    // 设置返回事件不能关闭,按对话框以外的地方不起作用.
    this.setCancelable(false);
    this.setCanceledOnTouchOutside(false);
  }

  protected abstract int getResID();

  /**
   * Whether this dialog was made for the given context, which getContext() wraps in the theme.
   */
  protected boolean isFor(Context context) {
    // This is an identity comparison, so a recreated activity is a new object and does not match.
    return ((ContextWrapper) getContext()).getBaseContext() == context;
  }

  /**
   * show() is not called directly; it runs inside the Runnable handed to ThreadUtils.post2UI.
   */
  public void showDialog() {
    ThreadUtils.post2UI(new Runnable() {
      @Override
      public void run() {
        show();
      }
    });
  }

  public void dismissDialog() {
    ThreadUtils.post2UI(new Runnable() {
      @Override
      public void run() {
        dismiss();
      }
    });
  }
}
