/*
 * Only onUpdate is overridden. It keeps the base behaviour, then redraws through
 * Utils.updateMyWidgets with true; the ids it is given go only to the base call.
 */
package com.helper.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.helper.staticmembers.Utils;

/**
 * Home-screen widget. Every widget of this provider is drawn by Utils.updateMyWidgets, which the
 * player also calls on each change of state.
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Utils.updateMyWidgets(context, true);
    }
}
