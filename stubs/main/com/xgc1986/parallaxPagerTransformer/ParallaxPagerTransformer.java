// Small stand-in for the ParallaxPagerTransformer library (com.xgc1986.parallaxPagerTransformer),
// written for this app's calls only: shifts one view inside each page by the page's position.
package com.xgc1986.parallaxPagerTransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxPagerTransformer implements ViewPager.PageTransformer {
    private final int viewId;
    private int border = 0;
    private float speed = 0.2f;

    public ParallaxPagerTransformer(int viewId) { this.viewId = viewId; }

    public void setBorder(int px) { this.border = px; }

    public void setSpeed(float speed) { this.speed = speed; }

    @Override
    public void transformPage(View page, float position) {
        View target = page.findViewById(viewId);
        if (target == null) return;
        if (position > -1 && position < 1) {
            target.setTranslationX(-position * page.getWidth() * speed);
            if (border > 0) {
                int pad = position != 0 ? border : 0;
                page.setPadding(pad, page.getPaddingTop(), pad, page.getPaddingBottom());
            }
        } else {
            target.setTranslationX(0);
        }
    }
}
