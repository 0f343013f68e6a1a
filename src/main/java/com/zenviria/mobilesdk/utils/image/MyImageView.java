package com.zenviria.mobilesdk.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenviria.mobilesdk.netControl.DownUtil;

/**
 * ImageView that shows a picture from a URL. setImageURL may be called from any thread: the
 * download runs in the background and the bitmap is set on the main thread. A later call wins
 * over an earlier one still loading.
 */
public class MyImageView extends ImageView {

    private volatile String mUrl;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(final String url) {
        mUrl = url;
        DownUtil.down(DownUtil.TYPE_BITMAP, url, new DownUtil.OnDownCompelet() {
            @Override
            public void downCompelet(String tag, Object bitmap, int type, Context context) {
                if (bitmap instanceof Bitmap && url.equals(mUrl)) {
                    setImageBitmap((Bitmap) bitmap);
                }
            }
        }, getContext(), null);
    }
}
