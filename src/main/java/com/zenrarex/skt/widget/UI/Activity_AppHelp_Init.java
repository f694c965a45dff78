package com.zenrarex.skt.widget.UI;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class Activity_AppHelp_Init extends Activity {

    /**
     * Compared case-insensitively with the "Type" extra; any other value or a missing extra leaves
     * the inflated layout without listeners or background image.
     */
    private final String TYPE_PARENT = "ParentGuide";
    private final String TYPE_CHILD = "ChildGuide";

    private final String MARKET_ICOACH_PARENT = "market://details?id=com.zenrarex.skt.controller";
    private final String MARKET_ICOACH_CHILD = "market://details?id=com.zenrarex.skt.monitor";

    /**
     * One request code per store and guide, so the PendingIntent built for each destination stays
     * separate; with FLAG_UPDATE_CURRENT an equal intent under the same code would have its extras
     * replaced.
     */
    private final int REQ_GPLAY_PARENT = 100;
    private final int REQ_GPLAY_CHILD = 101;
    private final int REQ_TSTORE_PARENT = 200;
    private final int REQ_TSTORE_CHILD = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_help);

        // A missing extra gives null, and equalsIgnoreCase(null) is false, so neither init method
        // runs.
        String strType = getIntent().getStringExtra("Type");
        if(TYPE_PARENT.equalsIgnoreCase(strType))   InitParentView();
        else if(TYPE_CHILD.equalsIgnoreCase(strType))   InitChildView();
    }


    /**
     * Must run after setContentView, because every view it wires is looked up in the inflated
     * layout.
     */
    private void InitParentView()
    {
        ImageView ivHelp = (ImageView) findViewById(R.id.iv_apphelp_background);

        ivHelp.setImageResource(R.drawable.help_parent);

        ImageButton btClose = (ImageButton) findViewById(R.id.btn_close);
        btClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        Button btAppDownload = (Button) findViewById(R.id.btn_app_download);

        // No relation set yet: the button opens the store page of the parent app
        if("".equalsIgnoreCase(xkInfo.GetRelation()))
        {
            btAppDownload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(xkDefine.CURRENTSTORE == xkDefine.PLAYSTORE)
                    {
                        Intent goMarket = new Intent(Intent.ACTION_VIEW);
                        goMarket.addCategory(Intent.CATEGORY_DEFAULT);
                        goMarket.setData(Uri.parse(MARKET_ICOACH_PARENT));
                        // NEW_TASK makes the store page open in its own task rather than on top of
                        // this help screen's task.
                        goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The intent is wrapped in a PendingIntent and sent at once; a
                        // CanceledException is only printed, so a failed send leaves the screen as
                        // it was.
                        PendingIntent pendingIntent = PendingIntent.getActivity(Activity_AppHelp_Init.this, REQ_GPLAY_PARENT, goMarket, PendingIntent.FLAG_UPDATE_CURRENT);
                        try
                        {
                            pendingIntent.send();

                        } catch (PendingIntent.CanceledException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if(xkDefine.CURRENTSTORE == xkDefine.TSTORE)
                    {
                        // Returns null when that package is not installed, in which case the click
                        // does nothing at all.
                        Intent goMarket = xkMan.GetContext().getPackageManager().getLaunchIntentForPackage("com.skt.skaf.A000Z00040");

                        if (goMarket != null)
                        {
                            goMarket.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            goMarket.setAction("COLLAB_ACTION");

                            // With a product ID of "X" this builds "PRODUCT_VIEW/X/0", which is
                            // passed as bytes in the platform's default charset.
                            String strURI = "PRODUCT_VIEW/" + xkDefine.TSTORE_ICOACH_PARENT_ID + "/0";
                            goMarket.putExtra("com.skt.skaf.COL.URI", strURI.getBytes());
                            goMarket.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

                            PendingIntent pendingIntent = PendingIntent.getActivity(Activity_AppHelp_Init.this, REQ_TSTORE_PARENT, goMarket, PendingIntent.FLAG_UPDATE_CURRENT);
                            try
                            {
                                pendingIntent.send();

                            } catch (PendingIntent.CanceledException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        else
        {
            // Relation already set: the download button is restyled with the shared font and fake
            // bold, and it closes the screen just like the close button.
            btAppDownload.setBackgroundResource(R.xml.eg_btn_confirm);
            btAppDownload.setText("확인");
            btAppDownload.setTypeface(xkMan.m_font);
            btAppDownload.setPaintFlags(btAppDownload.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

            btAppDownload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
    }

    /**
     * Same flow as InitParentView, differing only in drawable, market URI, product ID and request
     * codes, so an edit to one flow needs the same edit here to keep them alike.
     */
    private void InitChildView()
    {
        ImageView ivHelp = (ImageView) findViewById(R.id.iv_apphelp_background);

        ivHelp.setImageResource(R.drawable.help_child);

        ImageButton btClose = (ImageButton) findViewById(R.id.btn_close);
        btClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        Button btAppDownload = (Button) findViewById(R.id.btn_app_download);
        // No relation set yet: the button opens the store page of the child app
        if("".equalsIgnoreCase(xkInfo.GetRelation()))
        {
            btAppDownload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(xkDefine.CURRENTSTORE == xkDefine.PLAYSTORE)
                    {
                        Intent goMarket = new Intent(Intent.ACTION_VIEW);
                        goMarket.addCategory(Intent.CATEGORY_DEFAULT);
                        goMarket.setData(Uri.parse(MARKET_ICOACH_CHILD));
                        goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        PendingIntent pendingIntent = PendingIntent.getActivity(Activity_AppHelp_Init.this, REQ_GPLAY_CHILD, goMarket, PendingIntent.FLAG_UPDATE_CURRENT);
                        try
                        {
                            pendingIntent.send();

                        } catch (PendingIntent.CanceledException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if(xkDefine.CURRENTSTORE == xkDefine.TSTORE)
                    {
                        Intent goMarket = xkMan.GetContext().getPackageManager().getLaunchIntentForPackage("com.skt.skaf.A000Z00040");

                        if (goMarket != null)
                        {
                            goMarket.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            goMarket.setAction("COLLAB_ACTION");

                            // Same format as the parent flow, but built from the child product ID.
                            String strURI = "PRODUCT_VIEW/" + xkDefine.TSTORE_ICOACH_CHILD_ID + "/0";
                            goMarket.putExtra("com.skt.skaf.COL.URI", strURI.getBytes());
                            goMarket.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

                            PendingIntent pendingIntent = PendingIntent.getActivity(Activity_AppHelp_Init.this, REQ_TSTORE_CHILD, goMarket, PendingIntent.FLAG_UPDATE_CURRENT);
                            try
                            {
                                pendingIntent.send();

                            } catch (PendingIntent.CanceledException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        else
        {
            btAppDownload.setBackgroundResource(R.xml.eg_btn_confirm);
            btAppDownload.setText("확인");
            btAppDownload.setTypeface(xkMan.m_font);
            btAppDownload.setPaintFlags(btAppDownload.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

            btAppDownload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Asks WidgetService to refresh the weather for the widget whose ID xkInfo holds.
        Intent intent = new Intent(this, WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
        intent.setAction("com.zenrarex.skt.Widget.Service.Action.Weather");
        // Setting the data to the intent's own URI form puts the extras into the data, so intents
        // for different widget IDs never compare equal.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        startService(intent);
        // Finishing on every pause means this screen never survives going to the background,
        // including when the store opens over it.
        finish();
        super.onPause();
    }
}
