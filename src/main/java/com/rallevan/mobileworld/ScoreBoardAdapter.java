/*
 * Turns a list of string maps into scorecard rows for a ListView, choosing one of four layouts per
 * row from the TAG_SCMATCHID value and the dismissal details. An empty match id gives a column
 * heading row, and "LastWicket1" gives a last-wicket line. A row whose dismissal details are
 * present and not "bowling" gives a batting entry with a dismissal line; anything else gives a
 * plain entry. A fragpos of 1 colours heading rows red and marks the row at position 1 with " *".
 * seriesType and each row's fours value decide whether the fours and sixes columns show. getView
 * inflates a new row on every call and never reuses convertView.
 */
package com.rallevan.mobileworld;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class ScoreBoardAdapter extends BaseAdapter {
    private Context _context;
    /**
     * Compared with "lessDetail" only for the BATSMAN heading row; entry rows read the same flag
     * from their own fours value instead.
     */
    String seriesType;
    @SuppressWarnings("unused")
    private int _position;
    private LayoutInflater _inflater;
    /**
     * One map per row, keyed by the BaseActivity TAG_ constants that getView reads.
     */
    private ArrayList<HashMap<String, String>> items;
    /**
     * A value of 1 turns on the red heading colours and the position-1 star mark; any other value
     * leaves both off.
     */
    private int fragpost;

    public ScoreBoardAdapter(Context context, List<String> list) {

    }

    @SuppressWarnings({"deprecation", "static-access", "unchecked"})
    public ScoreBoardAdapter(Context context,
                             ArrayList<HashMap<String, String>> list, ListView lstvewSeries,
                             int fragpos, String _seriesType) {
        _inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the caller's list itself rather than a copy, so later edits to that list appear
        // once the ListView redraws.
        items = list;
        _context = context;
        fragpost = fragpos;
        seriesType = _seriesType;

    }

    @Override
    public int getCount() {
        // Counts heading and last-wicket rows as well as player rows, since all of them live in
        // the same list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; getView reads rows from items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        _position = position;
        View convertview;
        Map<String, String> map = new HashMap<String, String>();

        map = items.get(position);
        // An empty match id marks a heading row
        if (map.get(BaseActivity.TAG_SCMATCHID).toString().equals("")) {
            convertview = _inflater
                    .inflate(R.layout.row_score_head, parent, false);

            final TextView tvPlayerName = (TextView) convertview
                    .findViewById(R.id.tvRPlayerName);
            tvPlayerName.setText(map.get(BaseActivity.TAG_SCPLAYERNAME));
            ((TextView) convertview.findViewById(R.id.tvRplayerRun))
                    .setText(map.get(BaseActivity.TAG_SCRUN));
            ((TextView) convertview.findViewById(R.id.tvRplayerBall))
                    .setText(map.get(BaseActivity.TAG_SCBALLS));
            ((TextView) convertview.findViewById(R.id.tvRplayerfours))
                    .setText(map.get(BaseActivity.TAG_SCFOURS));
            ((TextView) convertview.findViewById(R.id.tvRplayerSixes))
                    .setText(map.get(BaseActivity.TAG_SCSIXES));
            ((TextView) convertview.findViewById(R.id.tvRplayerSR))
                    .setText(map.get(BaseActivity.TAG_SCSRATE));

            // Only the heading whose name cell reads "BATSMAN" toggles the fours and sixes
            // columns; other headings keep the layout's own visibility.
            if (tvPlayerName.getText().equals("BATSMAN")) {
                if (seriesType.equals("lessDetail")) {
                    ((TextView) convertview.findViewById(R.id.tvRplayerfours))
                            .setVisibility(View.GONE);
                    ((TextView) convertview.findViewById(R.id.tvRplayerSixes))
                            .setVisibility(View.GONE);
                } else {
                    ((TextView) convertview.findViewById(R.id.tvRplayerfours))
                            .setVisibility(View.VISIBLE);
                    ((TextView) convertview.findViewById(R.id.tvRplayerSixes))
                            .setVisibility(View.VISIBLE);
                }
            }
            // Heading rows use the bold fonts, while the entry branches below use the regular body
            // font.
            BaseActivity.TypeFace_headingFont_bold(tvPlayerName, _context.getAssets());
            BaseActivity.TypeFace_bodyFont_bold(
                    (TextView) convertview.findViewById(R.id.tvRplayerRun),
                    _context.getAssets());
            BaseActivity.TypeFace_bodyFont_bold(
                    (TextView) convertview.findViewById(R.id.tvRplayerBall),
                    _context.getAssets());
            BaseActivity.TypeFace_bodyFont_bold(
                    (TextView) convertview.findViewById(R.id.tvRplayerfours),
                    _context.getAssets());
            BaseActivity.TypeFace_bodyFont_bold(
                    (TextView) convertview.findViewById(R.id.tvRplayerSixes),
                    _context.getAssets());
            BaseActivity.TypeFace_bodyFont_bold(
                    (TextView) convertview.findViewById(R.id.tvRplayerSR),
                    _context.getAssets());

            // Colours every heading cell, the name included, with R.color.Red.
            if (fragpost == 1) {
                ((TextView) convertview.findViewById(R.id.tvRplayerRun))
                        .setTextColor(_context.getResources().getColor(
                                R.color.Red));
                ((TextView) convertview.findViewById(R.id.tvRplayerBall))
                        .setTextColor(_context.getResources().getColor(
                                R.color.Red));
                ((TextView) convertview.findViewById(R.id.tvRplayerfours))
                        .setTextColor(_context.getResources().getColor(
                                R.color.Red));
                ((TextView) convertview.findViewById(R.id.tvRplayerSixes))
                        .setTextColor(_context.getResources().getColor(
                                R.color.Red));
                ((TextView) convertview.findViewById(R.id.tvRplayerSR))
                        .setTextColor(_context.getResources().getColor(
                                R.color.Red));
                tvPlayerName.setTextColor(_context.getResources().getColor(
                        R.color.Red));
            }

        } else if (map.get(BaseActivity.TAG_SCMATCHID).toString()
                .equalsIgnoreCase("LastWicket1")) {
            // Shows only the TAG_LASTWICKET text; no other key of this row is read.
            convertview = _inflater.inflate(
                    R.layout.row_score_lastwicket, parent, false);
            ((TextView) convertview.findViewById(R.id.tvRLastWicket))
                    .setText(map.get(BaseActivity.TAG_LASTWICKET));
            BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRLastWicket), _context.getAssets());
        } else {

            // A null detail or the value "bowling" sends the row to the plain layout. A detail of
            // "run out" picks the dismissal layout, while a row marked "bowling" does not.
            if (map.get(BaseActivity.TAG_dismissal_details) != null && !(map.get(BaseActivity.TAG_dismissal_details).equals("bowling"))) {
                convertview = _inflater
                        .inflate(R.layout.row_score_entry_dismisal, parent,
                                false);
                // A null name or "0" returns the freshly inflated row with none of its texts set.
                if (map.get(BaseActivity.TAG_SCPLAYERNAME) != null && !map.get(BaseActivity.TAG_SCPLAYERNAME).equals("0")) {
                    final TextView tvPlayerName = (TextView) convertview.findViewById(R.id.tvRPlayerName);
                    final TextView tvDismisal = (TextView) convertview.findViewById(R.id.tvDismisal);
                    BaseActivity.TypeFace_bodyFont(tvPlayerName, _context.getAssets());
                    BaseActivity.TypeFace_bodyFont(tvDismisal, _context.getAssets());

                    tvPlayerName.setText(map.get(BaseActivity.TAG_SCPLAYERNAME));
                    tvDismisal.setText(map.get(BaseActivity.TAG_dismissal_details));
                    // A star in the name marks the player in red and is removed from the shown
                    // text, so "Player*" shows as "Player".
                    if (map.get(BaseActivity.TAG_SCPLAYERNAME).toString().contains("*")) {
                        tvPlayerName.setTextColor(_context.getResources().getColor(R.color.Red));
                        tvPlayerName.setText(map.get(BaseActivity.TAG_SCPLAYERNAME).replace("*", ""));
                    }
                    ((TextView) convertview.findViewById(R.id.tvRplayerRun)).setText(map.get(BaseActivity.TAG_SCRUN));
                    ((TextView) convertview.findViewById(R.id.tvRplayerBall)).setText(map.get(BaseActivity.TAG_SCBALLS));
                    ((TextView) convertview.findViewById(R.id.tvRplayerfours)).setText(map.get(BaseActivity.TAG_SCFOURS));
                    ((TextView) convertview.findViewById(R.id.tvRplayerSixes)).setText(map.get(BaseActivity.TAG_SCSIXES));
                    ((TextView) convertview.findViewById(R.id.tvRplayerSR)).setText(map.get(BaseActivity.TAG_SCSRATE));
                    BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRplayerRun), _context.getAssets());
                    BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRplayerBall), _context.getAssets());
                    BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRplayerfours), _context.getAssets());
                    BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRplayerSixes), _context.getAssets());
                    BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRplayerSR), _context.getAssets());

                    // Sets the text from the raw map value, which replaces the star-stripped name
                    // above. "Player" becomes "Player *", while "Player*" becomes "Player* *".
                    if (fragpost == 1 && position == 1) {
                        tvPlayerName.setText(map.get(BaseActivity.TAG_SCPLAYERNAME) + " *");
                        tvPlayerName.setTextColor(_context.getResources().getColor(R.color.Red));
                        BaseActivity.TypeFace_bodyFont(tvPlayerName, _context.getAssets());
                    }
                }
            } else {
                // Fills the same cells as the dismissal layout, minus the dismissal text.
                convertview = _inflater.inflate(R.layout.row_score_entry, parent, false);

                if (map.get(BaseActivity.TAG_SCPLAYERNAME) != null && !map.get(BaseActivity.TAG_SCPLAYERNAME).equals("0")) {
                    final TextView tvPlayerName = (TextView) convertview.findViewById(R.id.tvRPlayerName);
                    BaseActivity.TypeFace_bodyFont(tvPlayerName, _context.getAssets());
                    tvPlayerName.setText(map.get(BaseActivity.TAG_SCPLAYERNAME));
                    if (map.get(BaseActivity.TAG_SCPLAYERNAME).toString().contains("*")) {
                        tvPlayerName.setTextColor(_context.getResources().getColor(R.color.Red));
                        tvPlayerName.setText(map.get(BaseActivity.TAG_SCPLAYERNAME).replace("*", ""));
                    }
                    ((TextView) convertview.findViewById(R.id.tvRplayerRun)).setText(map.get(BaseActivity.TAG_SCRUN));
                    ((TextView) convertview.findViewById(R.id.tvRplayerBall)).setText(map.get(BaseActivity.TAG_SCBALLS));
                    ((TextView) convertview.findViewById(R.id.tvRplayerfours)).setText(map.get(BaseActivity.TAG_SCFOURS));
                    ((TextView) convertview.findViewById(R.id.tvRplayerSixes)).setText(map.get(BaseActivity.TAG_SCSIXES));
                    ((TextView) convertview.findViewById(R.id.tvRplayerSR)).setText(map.get(BaseActivity.TAG_SCSRATE));
                    BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRplayerRun), _context.getAssets());
                    BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRplayerBall), _context.getAssets());
                    BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRplayerfours), _context.getAssets());
                    BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRplayerSixes), _context.getAssets());
                    BaseActivity.TypeFace_bodyFont((TextView) convertview.findViewById(R.id.tvRplayerSR), _context.getAssets());

                    // Here the fours value itself carries the "lessDetail" flag, so such a row
                    // hides both the fours and sixes cells it has just filled.
                    if (map.get(BaseActivity.TAG_SCFOURS).equals("lessDetail")) {
                        ((TextView) convertview.findViewById(R.id.tvRplayerfours)).setVisibility(View.GONE);
                        ((TextView) convertview.findViewById(R.id.tvRplayerSixes)).setVisibility(View.GONE);
                    } else {
                        ((TextView) convertview.findViewById(R.id.tvRplayerfours)).setVisibility(View.VISIBLE);
                        ((TextView) convertview.findViewById(R.id.tvRplayerSixes)).setVisibility(View.VISIBLE);
                    }

                    // Applies the same position-1 star mark as the dismissal branch, to plain
                    // rows.
                    if (fragpost == 1 && position == 1) {
                        tvPlayerName.setText(map.get(BaseActivity.TAG_SCPLAYERNAME) + " *");
                        tvPlayerName.setTextColor(_context.getResources().getColor(R.color.Red));
                        BaseActivity.TypeFace_bodyFont(tvPlayerName, _context.getAssets());
                    }
                }
            }

        }

        // Every branch assigns convertview, so a row view is always returned, even when its player
        // cells were left empty.
        return convertview;
    }

}
