/*
 * Full-screen interstitial that shows the ad images supplied by the ads controller and reports how
 * it was closed. A touch on a transparent pixel of the ad image, or on the surrounding layout,
 * closes it just as the close and back buttons do, each with its own method label. When the
 * controller signals that the images are loaded, the progress bar is hidden and an impression plus
 * a started event are reported. The saved flag keeps these from being reported twice after a state
 * restore. close sends an event built from the controller's shared displaying-ad metadata, clears
 * that metadata, finishes the activity and then notifies the controller.
 */
package com.zenrito.gameopsne;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GOPZenritoAdsActivity extends Activity {
    private static final String TAG = "GOPZenritoAdsActivity";
    /**
     * Set once the ad has loaded. It is saved in onSaveInstanceState so that a recreated activity
     * does not report the impression again.
     */
    private boolean impressionReported = false;

    /**
     * Filled from the launching intent's placement extra at the end of onCreate and sent with the
     * close event.
     */
    private String placement = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_interstitial);

        // Setup close button
        findViewById(R.id.closeAdBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close("close_button");
            }
        });

        // Setup empty area buttons
        findViewById(R.id.adImageView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Without a drawable there is no pixel to test, so the touch is consumed and
                    // nothing else happens.
                    if (!(v != null && ((ImageView) v).getDrawable() != null)) {
                        return true;
                    }

                    // A touch on an opaque pixel falls through to return false and leaves the
                    // event unconsumed.
                    if (checkPixelTransparent((ImageView) v, (int) event.getX(), (int) event.getY())) {
                        close("empty_pixel");
                        return true;
                    }
                }
                return false;
            }
        });

        findViewById(R.id.crossPromotionLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Returns false even after closing, so the touch is not marked as consumed.
                    close("empty_pixel");
                }
                return false;
            }
        });

        // Setup ads buttons/images
        GOPZenritoAdsController.setAdImages(this,
                (ImageView) findViewById(R.id.adImageView),
                (ImageView) findViewById(R.id.closeAdBtn),
                new GOPZenritoAdsController.OnAdLoadedListener() {
                    @Override
                    public void onAdLoaded() {
                        // Show the ad
                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        // Report impression unless it was already reported before a restore
                        if (savedInstanceState == null || !savedInstanceState.getBoolean("impressionReported", false)) {
                            GOPZenritoAdsController.reportImpression(GOPZenritoAdsActivity.this);
                            GOPZenritoAdsController.onAdStarted();
                        }
                        // Set even when reporting was skipped on restore, so the flag carries
                        // through any further recreations.
                        impressionReported = true;
                    }
                }
        );
        placement = this.getIntent().getExtras().getString("placement");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d(TAG, "save impressionReported "+impressionReported);
        savedInstanceState.putBoolean("impressionReported", impressionReported);
    }

    @Override
    public void onBackPressed() {
        // close runs first so that the event goes out with back_button as its method. The default
        // handling then finishes the activity as well.
        close("back_button");
        super.onBackPressed();
    }

    private boolean checkPixelTransparent(ImageView iv, int x, int y) {
        // Keeps only the top byte of the ARGB pixel, which is zero only when alpha is zero. For
        // example, 0x00FF0000 gives 0, while 0x80FF0000 gives a nonzero value.
        int alpha = (getScaledImageTouchedPixel(iv, x, y) & 0xFF000000) >> 24;
        return alpha == 0;
    }

    /**
     * Maps the view-space touch through the inverse of the image matrix into bitmap coordinates,
     * undoing scaling and offset. For an image scaled 2x with no offset, a touch at (100, 40)
     * reads bitmap pixel (50, 20).
     */
    private int getScaledImageTouchedPixel(ImageView imgView, int touchX, int touchY) {
        float[] touchPoint = new float[] {touchX, touchY};
        Matrix invertMatrix = new Matrix();
        imgView.getImageMatrix().invert(invertMatrix);

        invertMatrix.mapPoints(touchPoint);
        int x = (int) touchPoint[0];
        int y = (int) touchPoint[1];

        Drawable imgDrawable = imgView.getDrawable();
        // The drawable must be a BitmapDrawable, or this cast throws.
        Bitmap bitmap = ((BitmapDrawable) imgDrawable).getBitmap();

        // Limit x, y range within bitmap
        if (x < 0) {
            x = 0;
        } else if (x > bitmap.getWidth() - 1) {
            x = bitmap.getWidth() - 1;
        }

        if (y < 0) {
            y = 0;
        } else if (y > bitmap.getHeight() - 1) {
            y = bitmap.getHeight() - 1;
        }

        // The clamping above keeps the coordinates inside the bitmap, so a touch in a margin at x
        // = -5 reads column 0.
        return bitmap.getPixel(x, y);
    }

    public void close(String method) {
        // Any failure while building or sending the event, such as null metadata or a missing key,
        // is only printed, and the cleanup below still runs.
        try {
            JSONObject adMetadata = GOPZenritoAdsController.displayingAdMetadata;

            ArrayList<NameValuePair> eventParams = new ArrayList<NameValuePair>();
            Context context = getApplicationContext();
            eventParams.add(new BasicNameValuePair("source_app", context.getPackageName()));
            eventParams.add(new BasicNameValuePair("target_app", adMetadata.getString("package_name")));
            eventParams.add(new BasicNameValuePair("campaign_id", adMetadata.getString("campaign_id")));
            eventParams.add(new BasicNameValuePair("creative_id", adMetadata.getString("creative_id")));
            eventParams.add(new BasicNameValuePair("impression_id", adMetadata.getString("impression_id")));
            eventParams.add(new BasicNameValuePair("type", GOPZenritoAdsController.AD_TYPE.STATIC_INTERSTITIAL.toString()));
            eventParams.add(new BasicNameValuePair("method", method));
            eventParams.add(new BasicNameValuePair("placement", placement));

            GOPZenritoAdsEventsManager.reportClose(eventParams, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both shared metadata slots are cleared only after the event has been built, since the
        // event reads displayingAdMetadata.
        GOPZenritoAdsController.nextAdMetadata = null;
        GOPZenritoAdsController.displayingAdMetadata = null;
        finish();

        // Notify OnStatusListener as we close the activity
        GOPZenritoAdsController.onAdClosed();
    }
}
