/*
 * Stand-in for the AMap search SDK's input tips, which ask AMap's servers. The stand-in answers
 * from its table of known places (PlaceTable): the places whose name, road, district or township
 * contains the keyword, places of the query's city first (only those with a city limit). The
 * table's places carry no point-of-interest types, so a type set on the query filters nothing.
 * The list reaches the listener on the main looper with rCode 1000; an empty keyword gives an
 * empty list.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<>();
                for (PlaceTable.Place place : PlaceTable.byKeyword(query.keyword, query.city, query.cityLimit)) {
                    tips.add(new Tip(place));
                }
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
