/*
 * Shows a help-mode preview of the widget, filled with fixed sample weather, the last word of the
 * stored weather location and today's date, plus entries that open the parent and child guides.
 * Tapping a guide entry starts Activity_AppHelp_HelpMode with the matching "Type" extra. Closing
 * or pressing back first starts the config activity that matches the stored relation, then leaves
 * this screen.
 */
package com.zenrarex.skt.widget.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarex.skt.widget.Provider.WeatherData;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Child;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Parent;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class Activity_Widget_HelpMode extends Activity implements View.OnClickListener {
    private static final String TYPE = "Type";
    private static final String TYPE_GUIDE_PARENT = "ParentGuide";
    private static final String TYPE_GUIDE_CHILD = "ChildGuide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_helpmode);

        // Runs after setContentView, since it looks up and fills the views of that layout.
        InitView();
    }

    private void InitView()
    {
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.iv_info_parentmode).setOnClickListener(this);
        findViewById(R.id.iv_info_childmode).setOnClickListener(this);

        // Sample weather shown in help mode
        String strCode = "맑음";
        // Each temperature character becomes its own digit image, so this string must have at
        // least two characters or substring throws.
        String strTemp = "00";
        String strLocation = xkInfo.GetWeatherLocation();
        String strLocation2 = "";

        // Splits on single spaces and keeps the last token: "A B C" shows "C", a location with no
        // spaces is shown whole, and an empty location shows nothing.
        String[] Location = strLocation.split(" ");
        strLocation2 = Location[Location.length-1];

        // Characters 0–1 and 2–3 of this value are drawn as digit images on either side of a
        // slash, so it needs at least four characters.
        String strToday = xkMan.GetToday();

        ((TextView) findViewById(R.id.tv_weather_location)).setText(strLocation2);
        ((ImageView) findViewById(R.id.iv_temp1)).setImageResource(xkMan.GetTemp(strTemp.substring(0,1)));
        ((ImageView) findViewById(R.id.iv_temp2)).setImageResource(xkMan.GetTemp(strTemp.substring(1,2)));
        ((ImageView) findViewById(R.id.iv_temp3)).setImageResource(R.drawable.tem_c);
        ((ImageView) findViewById(R.id.iv_weather_icon)).setImageResource(WeatherData.GetWeatherCodeToResource(strCode));
        ((ImageView) findViewById(R.id.iv_date_1)).setImageResource(xkMan.GetDate(strToday.substring(0,1)));
        ((ImageView) findViewById(R.id.iv_date_2)).setImageResource(xkMan.GetDate(strToday.substring(1,2)));
        ((ImageView) findViewById(R.id.iv_date_3)).setImageResource(R.drawable.day_slash);
        ((ImageView) findViewById(R.id.iv_date_4)).setImageResource(xkMan.GetDate(strToday.substring(2,3)));
        ((ImageView) findViewById(R.id.iv_date_5)).setImageResource(xkMan.GetDate(strToday.substring(3,4)));
        ((ImageView) findViewById(R.id.iv_day)).setImageResource(xkMan.GetDay());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Back starts the config activity before finish, so that screen is already on its way
            // to the front when this one closes.
            case R.id.btn_close :
                Back();
                finish();
                break;

            case R.id.iv_info_parentmode:
                // The guide screen opens on top of this one; this screen is not finished, so
                // returning from the guide comes back here.
                Intent goParentGuide = new Intent(Activity_Widget_HelpMode.this, Activity_AppHelp_HelpMode.class);
                goParentGuide.putExtra(TYPE, TYPE_GUIDE_PARENT);
                startActivity(goParentGuide);
                break;

            case R.id.iv_info_childmode:
                Intent goChildGuide = new Intent(Activity_Widget_HelpMode.this, Activity_AppHelp_HelpMode.class);
                goChildGuide.putExtra(TYPE, TYPE_GUIDE_CHILD);
                startActivity(goChildGuide);
                break;
        }
    }

    @Override
    protected void onPause() {
        // Unlike the guide screens, this activity does not finish or start any service when it
        // pauses.
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back runs before super, which finishes the activity, so the config screen is always
        // requested first.
        Back();
        super.onBackPressed();
    }

    // Returns to the config screen that matches the stored relation
    private void Back()
    {
        // A relation other than "Controller" or "Monitor", such as an empty one, starts no
        // activity, so the screen just closes.
        String strRelation = xkInfo.GetRelation();
        Intent goConfig;
        if(strRelation.equalsIgnoreCase("Controller"))
        {
            goConfig = new Intent(Activity_Widget_HelpMode.this, Activity_WidgetConfig_Parent.class);
            startActivity(goConfig);
        }
        else if(strRelation.equalsIgnoreCase("Monitor"))
        {
            goConfig = new Intent(Activity_Widget_HelpMode.this, Activity_WidgetConfig_Child.class);
            startActivity(goConfig);
        }
    }
}
