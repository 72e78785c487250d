/*
 * Supplies the home-screen widget's list: each request decodes the JSON string in the intent's
 * "benefitList" extra into EndpointConfig items with Gson and hands them, with the application
 * context, to a BenefitsRemoteViewsFactory.
 */
package com.dormevio.android.dormevio.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import app.rewards.EndpointConfig;

public class WidgetService extends RemoteViewsService {
    Context context;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        if (context == null) {
            context = getApplicationContext();
        }
        Type listType = new TypeToken<List<EndpointConfig>>() {}.getType();

        String data = intent.getStringExtra("benefitList");
        // A missing extra gives a null string, for which Gson returns null, so the factory then
        // receives a null list.
        List<EndpointConfig> list = new Gson().fromJson(data, listType);
        return new BenefitsRemoteViewsFactory(context, list);
    }
}
