/*
 * Builds a row of tabs in a header layout from the view types in HomeActivity.CONTENT_VIEWTYPE and
 * their labels, highlights the tab that matches the shared Util.content_menu, and scrolls the tab
 * strip to it once layout is done. The constructor only stores the views and settings, and setTabs
 * does all the work; it can be called again because it clears the header first. A click writes the
 * chosen type back to Util.content_menu. With Type "Cricket" the activity then finishes; otherwise
 * the tabs are restyled in place and HomeActivity.displayView shows the chosen content.
 */
package com.rallevan.mobileworld;

import static com.rallevan.mobileworld.HomeActivity.CONTENT_VIEWTYPE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevan.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class Global_tabs {
    Context cxt;
    HorizontalScrollView horizontalScrollView1;
    /**
     * Tab labels, read by the same index as CONTENT_VIEWTYPE, so it needs at least as many entries
     * as there are view types.
     */
    String[] CONTENT;
    /**
     * The strip that is scrolled so the selected tab comes into view.
     */
    HorizontalScrollView horizontalScrollViewTabs;
    /**
     * Container that receives one inflated tab view per view type; it is emptied at the start of
     * every setTabs call.
     */
    LinearLayout header_app;
    View line_tab;
    /**
     * Compared case-insensitively with "Cricket" to choose between finishing the activity on click
     * and switching content inside HomeActivity.
     */
    String Type;

    public Global_tabs(Context _cxt, HorizontalScrollView _horizontalScrollView1, View _line_tab, String[] _CONTENT, HorizontalScrollView _horizontalScrollViewTabs, LinearLayout _header_app, String content_menu,
                       String _Type) {
        cxt = _cxt;
        horizontalScrollView1 = _horizontalScrollView1;
        line_tab = _line_tab;
        CONTENT = _CONTENT;
        horizontalScrollViewTabs = _horizontalScrollViewTabs;
        header_app = _header_app;
        Type = _Type;
    }

    public void setTabs() {
        try {

            // Clearing first keeps repeated calls from adding a second set of tabs.
            header_app.removeAllViews();
            horizontalScrollView1.setVisibility(View.GONE);
            line_tab.setVisibility(View.GONE);
            HashMap<String, String> map = null;

            map = new HashMap<String, String>();
            final ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

            // One map per view type under the key "content", kept in the same order as
            // CONTENT_VIEWTYPE so the click handler can index it by tab position.
            for (int i1 = 0; i1 < CONTENT_VIEWTYPE.length; i1++) {
                map = new HashMap<String, String>();
                map.put("content", CONTENT_VIEWTYPE[i1]);
                menuItems.add(map);
            }

            map = new HashMap<String, String>();
            LayoutInflater li = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // These arrays are shared by every click listener made in this call, so any tab's
            // click can restyle all the tabs by index.
            final ImageView[] imageviews_ = new ImageView[CONTENT.length];
            final TextView[] textviews_ = new TextView[CONTENT.length];

            for (int i1 = 0; i1 < CONTENT_VIEWTYPE.length; i1++) {
                View v = li.inflate(R.layout.dynamic_tabs_inner, null);
                RelativeLayout relativeview = (RelativeLayout) v.findViewById(R.id.relativeview);
                TextView tab_name = (TextView) v.findViewById(R.id.tab_name);
                map = menuItems.get(i1);
                tab_name.setText(CONTENT[i1]);
                // The tag carries the view type, which is how the click handler finds the matching
                // index; that lookup uses exact equals, while the initial selection below ignores
                // case.
                tab_name.setTag(CONTENT_VIEWTYPE[i1]);
                ImageView imagehover = (ImageView) v.findViewById(R.id.imagehover);
                imagehover.setVisibility(View.INVISIBLE);


                imageviews_[i1] = imagehover;
                textviews_[i1] = tab_name;

                // The selected tab is the one whose view type matches Util.content_menu regardless
                // of case; if none matches, every tab is left unhighlighted.
                if (Util.content_menu.equalsIgnoreCase(CONTENT_VIEWTYPE[i1])) {
                    imagehover.setVisibility(View.VISIBLE);
                    tab_name.setTextColor(cxt.getResources().getColor(R.color.tab_hover));

                    final ImageView img = imageviews_[i1];
                    final int position1 = i1;
                    // Once laid out, scroll the tab strip so the selected tab is visible
                    img.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                @SuppressLint("NewApi")
                                public void onGlobalLayout() {
                                    int height = img.getHeight();
                                    int imgwidth = img.getWidth();
                                    int right = img.getRight();
                                    int top = img.getTop();
                                    int imgleft = img.getLeft();
                                    // The first two tabs scroll to the hover image's left edge;
                                    // later ones scroll to right plus width, so an image with left
                                    // 300 and width 100 (right 400) scrolls the strip to 500.
                                    // These bounds are relative to the image's parent.
                                    if (position1 < 2) {
                                        horizontalScrollViewTabs
                                                .smoothScrollTo(imgleft, 0);
                                    } else {
                                        horizontalScrollViewTabs.smoothScrollTo(
                                                right + imgwidth, 0);
                                    }

                                    // The listener removes itself after its first callback, so the
                                    // scroll runs once and not on every later layout; before Jelly
                                    // Bean only the older method name exists.
                                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                        img.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(this);
                                    } else {
                                        img.getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this);
                                    }

                                }
                            });
                } else {
                    imagehover.setVisibility(View.INVISIBLE);
                    tab_name.setTextColor(cxt.getResources().getColor(R.color.black_text_color));
                }

                tab_name.setGravity(Gravity.CENTER);

                // A weight of 1 makes the tabs share the header width equally.
                relativeview.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                header_app.addView(v);

                // Outside Cricket mode, building the tabs also opens the content for the selected
                // type, so cxt must be a HomeActivity in that mode.
                if (!Type.equalsIgnoreCase("Cricket") && Util.content_menu.equalsIgnoreCase(CONTENT_VIEWTYPE[i1])) {
                    Log.i("settabs ", "Util.content_menu settabs " + Util.content_menu);
                    ((HomeActivity) cxt).displayView(Util.content_menu, "", false);
                }

                tab_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In Cricket mode the chosen type is stored in Util.content_menu, and the
                        // activity closes with no transition animation.
                        if (Type.equalsIgnoreCase("Cricket")) {

                            for (int i1 = 0; i1 < CONTENT_VIEWTYPE.length; i1++) {
                                // The tag is compared with exact equals, so a view type must match
                                // its tag exactly to be picked up.
                                if (v.getTag().equals(CONTENT_VIEWTYPE[i1]))
                                    Util.content_menu = CONTENT_VIEWTYPE[i1];
                            }
                            ((Activity) cxt).overridePendingTransition(0, 0);
                            ((Activity) cxt).finish();
                        } else {
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            // These views are hidden again on each click, matching the state that
                            // setTabs leaves behind.
                            horizontalScrollView1.setVisibility(View.GONE);
                            line_tab.setVisibility(View.GONE);


                            // A single pass highlights the clicked tab and resets every other tab
                            // to the plain text color and a hidden hover image.
                            for (int i1 = 0; i1 < CONTENT_VIEWTYPE.length; i1++) {
                                map1 = menuItems.get(i1);
                                if (v.getTag().equals(CONTENT_VIEWTYPE[i1])) {
                                    Util.content_menu = CONTENT_VIEWTYPE[i1];
                                    Log.i("Util.content_menu", "Util.content_menu " + Util.content_menu);
                                    imageviews_[i1].setVisibility(View.VISIBLE);
                                    textviews_[i1].setTextColor(cxt.getResources().getColor(R.color.tab_hover));
                                    final ImageView img = imageviews_[i1];
                                    final int position1 = i1;

                                    // The scroll waits for a layout pass, because the image bounds
                                    // are not final until the restyled tabs have been laid out
                                    // again.
                                    img.getViewTreeObserver().addOnGlobalLayoutListener(
                                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                @SuppressLint("NewApi")
                                                public void onGlobalLayout() {
                                                    img.getHeight();
                                                    int imgwidth = img.getWidth();
                                                    int right = img.getRight();
                                                    int top = img.getTop();
                                                    int imgleft = img.getLeft();
                                                    Log.e("com.rallevan", "jordan" + right + top);
                                                    // Uses the same rule as the initial selection: index
                                                    // 0 or 1 scrolls to the left edge, later indexes to
                                                    // right plus width.
                                                    if (position1 < 2) {
                                                        horizontalScrollViewTabs
                                                                .smoothScrollTo(imgleft, 0);
                                                    } else {
                                                        horizontalScrollViewTabs.smoothScrollTo(
                                                                right + imgwidth, 0);
                                                    }

                                                    // The listener unregisters itself, so each click
                                                    // adds a single one-shot scroll.
                                                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                                        img.getViewTreeObserver()
                                                                .removeGlobalOnLayoutListener(this);
                                                    } else {
                                                        img.getViewTreeObserver()
                                                                .removeOnGlobalLayoutListener(this);
                                                    }

                                                }
                                            });
                                    ((HomeActivity) cxt).displayView(CONTENT_VIEWTYPE[i1], "", false);
                                } else {
                                    imageviews_[i1].setVisibility(View.INVISIBLE);
                                    textviews_[i1].setTextColor(cxt.getResources().getColor(R.color.black_text_color));
                                }
                            }

                        }


                    }
                });


            }
        } catch (Exception e) {
            // An exception while building is printed and stops the loop, so the header keeps only
            // the tabs added before the failure; exceptions inside the click listeners are not
            // caught here.
            e.printStackTrace();
        }

    }

}
