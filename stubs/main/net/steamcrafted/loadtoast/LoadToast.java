// Small stand-in for the LoadToast library (net.steamcrafted.loadtoast), written for this
// app's calls only: a progress note over the activity that turns to "saved" and goes away.
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadToast {
    private static final long HIDE_DELAY_MS = 1000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String text = "";
    private TextView note;

    public LoadToast(Context context) { this.context = context; }

    public LoadToast setText(String text) { this.text = text == null ? "" : text; return this; }

    public LoadToast show() { runOnMain(new Runnable() { public void run() { attach(text + "\u2026"); } }); return this; }

    public LoadToast success() {
        runOnMain(new Runnable() { public void run() {
            attach(text + " \u2713 Saved");
            final TextView shown = note;
            handler.postDelayed(new Runnable() { public void run() { remove(shown); } }, HIDE_DELAY_MS);
        } });
        return this;
    }

    private void attach(String message) {
        if (note == null) {
            if (!(context instanceof Activity)) return;
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            if (content == null) return;
            // A plain TextView with fixed colours stands in for the library's own animated spinner
            // view, so no progress or check-mark animation is drawn.
            note = new TextView(context);
            note.setTextColor(Color.WHITE);
            note.setBackgroundColor(Color.argb(220, 33, 33, 33));
            note.setPadding(32, 16, 32, 16);
            content.addView(note, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        note.setText(message);
    }

    private void remove(TextView shown) {
        if (shown != null && shown.getParent() instanceof ViewGroup) ((ViewGroup) shown.getParent()).removeView(shown);
        if (note == shown) note = null;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else handler.post(r);
    }
}
