// Stand-in for the Facebook Audience Network banner (an ad service, not rebuilt), under the names
// the app calls: a() loads and reports a(ad) to the listener on the main looper, b() destroys.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.FacebookAdSize;
import unnamed.a;
import unnamed.b;

public class AdView extends TextView implements b {
    private a listener;

    public AdView(Context context, String placementId, FacebookAdSize size) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(200, 210, 240));
        setTextColor(Color.BLACK);
        setHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(a listener) {
        this.listener = listener;
    }

    public void a() {
        final b ad = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.a(ad);
            }
        });
    }

    public void b() {
        listener = null;
    }
}
