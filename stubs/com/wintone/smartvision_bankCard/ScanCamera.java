/*
 * Stand-in for the Wintone bank-card scanner screen, which reads a card number with the camera and
 * answers it in the "cardNum" extra. There is no camera here: the card is the number a test gave
 * with setCardNumber, answered with RESULT_OK; without one the screen closes with RESULT_CANCELED.
 * Needs an <activity> entry in the manifest.
 */
package com.wintone.smartvision_bankCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScanCamera extends Activity {

    private static String cardNumber;

    /**
     * The number on the card the camera sees next; null for none.
     */
    public static void setCardNumber(String number) {
        cardNumber = number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (cardNumber != null) {
            setResult(RESULT_OK, new Intent().putExtra("cardNum", cardNumber));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
