/*
 * Stand-in for the ad network, which can't be had here: it serves no ads and uses no network.
 * A banner for a placement is a plain solid bar with the word "Ad".
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdNetwork {

    private AdNetwork() {
    }

    public static TextView banner(Context context, String placement) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setTag(placement);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return banner;
    }
}
