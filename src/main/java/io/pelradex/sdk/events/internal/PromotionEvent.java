/*
 * Names one of three promotion events: showing the promotion screen, requesting promotions or
 * recording a bought promotion.
 */
package io.pelradex.sdk.events.internal;

import android.content.Context;

import io.pelradex.sdk.events.Event;
import io.pelradex.sdk.utils.device.NetworkUtil;

public class PromotionEvent extends Event {

    private static final String ShowPromotionScreen = "showPromotionScreen";
    private static final String RequestPromotions = "requestPromotions";
    private static final String BoughtPromotion = "boughtPromotion";

    public PromotionEvent(Context context) {
        super(context);
    }

    @Override
    public void handleNetworkError(Context context) {
        // Unlike the other internal events, this method raises no callback for any name; it only
        // marks the failure as handled, so later calls return at once.
        if(isNetworkErrorHandled())
        {
            return;
        }

        if(getName().equals(RequestPromotions))
        {
            NetworkUtil.isInternetAvailable(context);
        }

        setNetworkErrorHandled(true);
    }

    public void setBoughtPromotion() {
        setName(BoughtPromotion);
    }

    public void setRequestPromotions() {
        setName(RequestPromotions);
    }

    public void setShowPromotionScreen() {
        setName(ShowPromotionScreen);
    }


}
