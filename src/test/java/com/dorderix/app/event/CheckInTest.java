/*
 * Covers the check-in code reached from the event home's check-in button. The code must show as
 * text and as a QR image that decodes back to the same text. The screen's button must close the
 * screen, and the code must survive a recreation. The button must stay hidden for an anonymous
 * user and for an event without check-in.
 */
package com.dorderix.app.event;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.checkin.CheckInActivity;
import com.dorderix.ecommerce.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The attendee's check-in code, as a QR code and as text. */
public class CheckInTest extends AppTestBase {

    @Test
    public void homeHeaderShowsTheAttendeesCheckInCode() throws Exception {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        // The button appears only once the home's header has loaded.
        waitUntil("the check-in button", () -> checkInButton(home).isShown());
        checkInButton(home).findViewById(R.id.rlInnerContainer).performClick();
        Activity checkIn = next(home);
        assertTrue(checkIn instanceof CheckInActivity);
        waitUntil("the check-in code", () -> visibleTexts(checkIn).contains("DRX-EV-SUMMIT-U-ANA"));

        // The QR bitmap's ARGB pixels are read into an array and turned into luminance.
        // HybridBinarizer reduces them to black and white, and QRCodeReader decodes the result. An
        // unreadable image throws, and the declared throws lets that fail the test.
        Bitmap qr = ((BitmapDrawable) ((ImageView) checkIn.findViewById(R.id.emb_image_view_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("DRX-EV-SUMMIT-U-ANA", new QRCodeReader().decode(scanned).getText());

        checkIn.findViewById(R.id.emb_button).findViewById(R.id.rlInnerContainer).performClick();
        // isFinishing is already true straight after the click, so the button calls finish.
        assertTrue(checkIn.isFinishing());
    }

    /** Recreated (as on a rotation), the screen restores its code fragment and still shows the code. */
    @Test
    public void theCheckInCodeSurvivesARecreation() {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        waitUntil("the check-in button", () -> checkInButton(home).isShown());
        checkInButton(home).findViewById(R.id.rlInnerContainer).performClick();
        // Builds the screen from the intent the home started, through a controller that can
        // recreate it later; setup runs it up to resumed.
        ActivityController<CheckInActivity> checkIn = Robolectric.buildActivity(CheckInActivity.class, startedIntent(home)).setup();
        waitUntil("the check-in code", () -> visibleTexts(checkIn.get()).contains("DRX-EV-SUMMIT-U-ANA"));

        // recreate destroys and rebuilds the activity, and checkIn.get() then returns the new
        // instance.
        checkIn.recreate();
        waitUntil("the check-in code again", () -> visibleTexts(checkIn.get()).contains("DRX-EV-SUMMIT-U-ANA"));
    }

    @Test
    public void noCheckInWhenLoggedOutOrWhenTheEventHasNone() {
        // No login happens before this, so the event is entered anonymously.
        NavigationMenuActivity anonymous = enterEvent("ev-summit");
        // The test waits for home content first, so a hidden button cannot simply mean not loaded
        // yet.
        waitUntil("the home", () -> visibleTexts(anonymous).contains("Live: building event apps"));
        assertFalse(checkInButton(anonymous).isShown());

        logIn("ana@dorderix.test", "ana-pass-1");
        // This event offers no check-in.
        NavigationMenuActivity noCheckIn = enterEvent("ev-expo");
        waitUntil("the home", () -> visibleTexts(noCheckIn).contains("Marta Alves"));
        assertFalse(checkInButton(noCheckIn).isShown());
    }

    private static View checkInButton(NavigationMenuActivity home) {
        return home.findViewById(R.id.emb_button_check_in);
    }
}
