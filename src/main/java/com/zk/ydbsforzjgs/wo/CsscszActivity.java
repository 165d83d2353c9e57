/*
 * Lets the user pick one of seven fixed exit-time values on one screen and saves the choice to the
 * app's private "ydbs_login_time" preferences under the key "exittime". onCreate inflates the
 * layout, binds the views through initView, then reads the stored value and highlights the
 * matching row, falling back to the first row when nothing is stored. Taps on the seven rows only
 * change the in-memory field exittime and repaint the rows. Nothing is written until the sure
 * button is pressed, which commits the value and closes the screen; the back image closes it
 * without writing.
 */
package com.zk.ydbsforzjgs.wo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;

/**
 * The activity is the one click listener for all seven rows and the sure button, so onClick has to
 * tell them apart by view id. The back image has its own anonymous listener and never reaches that
 * switch.
 */
public class CsscszActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to the view with id left; tapping it finishes the activity.
     */
    private ImageView _back;
    private TextView _title;
    /**
     * Row containers, one per entry of exittimes and in the same order: _sel1 pairs with index 0
     * and _sel7 with index 6. They take the clicks and carry the selected or unselected background
     * colour.
     */
    private RelativeLayout _sel1,_sel2,_sel3,_sel4,_sel5,_sel6,_sel7;
    /**
     * Row labels: the selected row's label gets szsc_select and the other six get szsc_unselect.
     */
    private TextView _tv1, _tv2, _tv3, _tv4, _tv5, _tv6 ,_tv7;
    /**
     * Marker image of each row. Every selection branch leaves exactly one of these VISIBLE and
     * sets the rest to GONE, so hidden markers take no layout space.
     */
    private ImageView _img1, _img2, _img3, _img4, _img5, _img6 ,_img7;
    /**
     * Handled by the last case of the switch in onClick, the only path that writes the preference.
     */
    private Button _sure;

    /**
     * The value that will be saved. Every selection branch in onCreate and onClick sets it, and
     * only the sure case reads it. It starts as null and stays null if the stored text is
     * non-empty but equals none of the seven options and no row is tapped.
     */
    private String exittime;
    /**
     * The seven option strings, used both to match the stored value and as the value to store;
     * index i belongs to row i + 1. Stored text is compared to these with equals, so changing a
     * string here leaves values saved under the old text unmatched on the next visit.
     */
    private String[] exittimes = new String[]{"10ms","30ms","60ms","2hs","6hs","12hs","24hs"};

    /**
     * Rereads the preference on each creation and does not use savedInstanceState, so a tapped but
     * unsaved choice is replaced by the stored one when the activity is recreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window features once
        // content has been added. With the system title bar gone, the layout's own title view is
        // the only heading.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_csscsz);
        // initView has to run after setContentView, since findViewById searches the inflated
        // layout, and before the restore code below, which uses every row, label and image field.
        initView();

        // This local String shadows the array field of the same name, which is why the loop
        // reaches the array through this.exittimes. The default passed to getString is empty, so a
        // key that was never written goes to the TextUtils.isEmpty branch after the loop instead
        // of any loop branch.
        String exittimes = getSharedPreferences("ydbs_login_time", Context.MODE_PRIVATE).getString("exittime","");
        // Compares the stored string with each option in order. The seven strings are distinct, so
        // at most one index matches; the loop keeps going after a match, but later iterations find
        // no equal string and change nothing. Example: stored "2hs" equals this.exittimes[3], so
        // only the i == 3 branch runs.
        for (int i=0;i<this.exittimes.length;i++){
            if (exittimes.equals(this.exittimes[i])){
                // The if-chain maps the matching index to one row. Each branch sets exittime to
                // that array entry and paints that row as selected while resetting the other six,
                // so whatever state the layout started with is overwritten.
                if (i == 0){
                    exittime = this.exittimes[0];
                    // Each branch writes all three visual properties for all seven rows (text
                    // colour, marker visibility, background colour), 21 calls in all, so the
                    // result never depends on what was shown before. Adding an eighth option means
                    // adding its views to every one of these branches and to onClick.
                    _tv1.setTextColor(getResources().getColor(R.color.szsc_select));
                    _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _img1.setVisibility(View.VISIBLE);
                    _img2.setVisibility(View.GONE);
                    _img3.setVisibility(View.GONE);
                    _img4.setVisibility(View.GONE);
                    _img5.setVisibility(View.GONE);
                    _img6.setVisibility(View.GONE);
                    _img7.setVisibility(View.GONE);
                    // Backgrounds use their own colour pair, szsc_bg_select and szsc_bg_unselect,
                    // separate from the label colours above.
                    _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                    _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                }else if (i == 1){
                    // Stored "30ms" (index 1): the second row, _sel2 with _tv2 and _img2, becomes
                    // the selected one.
                    exittime = this.exittimes[1];
                    _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv2.setTextColor(getResources().getColor(R.color.szsc_select));
                    _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _img1.setVisibility(View.GONE);
                    _img2.setVisibility(View.VISIBLE);
                    _img3.setVisibility(View.GONE);
                    _img4.setVisibility(View.GONE);
                    _img5.setVisibility(View.GONE);
                    _img6.setVisibility(View.GONE);
                    _img7.setVisibility(View.GONE);
                    _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                    _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                }else if (i == 2){
                    // Stored "60ms" (index 2): the third row becomes the selected one.
                    exittime = this.exittimes[2];
                    _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv3.setTextColor(getResources().getColor(R.color.szsc_select));
                    _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _img1.setVisibility(View.GONE);
                    _img2.setVisibility(View.GONE);
                    _img3.setVisibility(View.VISIBLE);
                    _img4.setVisibility(View.GONE);
                    _img5.setVisibility(View.GONE);
                    _img6.setVisibility(View.GONE);
                    _img7.setVisibility(View.GONE);
                    _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                    _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                }else if (i == 3){
                    // Stored "2hs" (index 3): the fourth row becomes the selected one.
                    exittime = this.exittimes[3];
                    _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv4.setTextColor(getResources().getColor(R.color.szsc_select));
                    _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _img1.setVisibility(View.GONE);
                    _img2.setVisibility(View.GONE);
                    _img3.setVisibility(View.GONE);
                    _img4.setVisibility(View.VISIBLE);
                    _img5.setVisibility(View.GONE);
                    _img6.setVisibility(View.GONE);
                    _img7.setVisibility(View.GONE);
                    _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                    _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                }else if (i == 4){
                    // Stored "6hs" (index 4): the fifth row becomes the selected one.
                    exittime = this.exittimes[4];
                    _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv5.setTextColor(getResources().getColor(R.color.szsc_select));
                    _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _img1.setVisibility(View.GONE);
                    _img2.setVisibility(View.GONE);
                    _img3.setVisibility(View.GONE);
                    _img4.setVisibility(View.GONE);
                    _img5.setVisibility(View.VISIBLE);
                    _img6.setVisibility(View.GONE);
                    _img7.setVisibility(View.GONE);
                    _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                    _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                }else if (i == 5){
                    // Stored "12hs" (index 5): the sixth row becomes the selected one.
                    exittime = this.exittimes[5];
                    _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv6.setTextColor(getResources().getColor(R.color.szsc_select));
                    _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _img1.setVisibility(View.GONE);
                    _img2.setVisibility(View.GONE);
                    _img3.setVisibility(View.GONE);
                    _img4.setVisibility(View.GONE);
                    _img5.setVisibility(View.GONE);
                    _img6.setVisibility(View.VISIBLE);
                    _img7.setVisibility(View.GONE);
                    _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                    _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                }else if (i == 6){
                    // Stored "24hs" (index 6): the seventh row, the last entry of the array,
                    // becomes the selected one.
                    exittime = this.exittimes[6];
                    _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                    _tv7.setTextColor(getResources().getColor(R.color.szsc_select));
                    _img1.setVisibility(View.GONE);
                    _img2.setVisibility(View.GONE);
                    _img3.setVisibility(View.GONE);
                    _img4.setVisibility(View.GONE);
                    _img5.setVisibility(View.GONE);
                    _img6.setVisibility(View.GONE);
                    _img7.setVisibility(View.VISIBLE);
                    _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                    _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                }
            }
        }
        // Runs only when nothing usable is stored, that is the key is absent or holds empty text.
        // No entry of the array is empty, so this never overlaps a loop branch. If the stored text
        // is non-empty but matches none of the seven, neither the loop nor this block runs, and
        // every row keeps the look its layout defines.
        if (TextUtils.isEmpty(exittimes)){
            // Same result as the i == 0 branch: on a first visit the first row is preselected, so
            // pressing sure without tapping saves "10ms".
            exittime = this.exittimes[0];
            _tv1.setTextColor(getResources().getColor(R.color.szsc_select));
            _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
            _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
            _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
            _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
            _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
            _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
            _img1.setVisibility(View.VISIBLE);
            _img2.setVisibility(View.GONE);
            _img3.setVisibility(View.GONE);
            _img4.setVisibility(View.GONE);
            _img5.setVisibility(View.GONE);
            _img6.setVisibility(View.GONE);
            _img7.setVisibility(View.GONE);
            _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
            _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
            _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
            _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
            _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
            _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
            _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
        }
    }

    /**
     * Binds every view field by id and attaches the listeners, once per creation and before any
     * field is read. Each row has three views whose ids follow the pattern selN, selN_tv and
     * selN_img, and the field number N matches that pattern.
     */
    private void initView(){
        _back = (ImageView)findViewById(R.id.left);
        // An anonymous listener rather than the activity handles the back image, so its clicks are
        // not routed through the id switch in onClick.
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the preferences untouched; the stored value stays whatever the last sure
                // press committed, and the tapped choice in exittime is dropped with the activity.
                finish();
            }
        });
        _title = (TextView)findViewById(R.id.title);
        // Sets the header text in code, replacing any text the layout gives the title view.
        _title.setText("超时时长设置");
        // The casts assume the layout declares these ids with these widget types; a different type
        // there would throw ClassCastException here.
        _sel1 = (RelativeLayout)findViewById(R.id.sel1);
        _sel2 = (RelativeLayout)findViewById(R.id.sel2);
        _sel3 = (RelativeLayout)findViewById(R.id.sel3);
        _sel4 = (RelativeLayout)findViewById(R.id.sel4);
        _sel5 = (RelativeLayout)findViewById(R.id.sel5);
        _sel6 = (RelativeLayout)findViewById(R.id.sel6);
        _sel7 = (RelativeLayout)findViewById(R.id.sel7);
        _tv1 = (TextView) findViewById(R.id.sel1_tv);
        _tv2 = (TextView) findViewById(R.id.sel2_tv);
        _tv3 = (TextView) findViewById(R.id.sel3_tv);
        _tv4 = (TextView) findViewById(R.id.sel4_tv);
        _tv5 = (TextView) findViewById(R.id.sel5_tv);
        _tv6 = (TextView) findViewById(R.id.sel6_tv);
        _tv7 = (TextView) findViewById(R.id.sel7_tv);
        _img1 = (ImageView) findViewById(R.id.sel1_img);
        _img2 = (ImageView) findViewById(R.id.sel2_img);
        _img3 = (ImageView) findViewById(R.id.sel3_img);
        _img4 = (ImageView) findViewById(R.id.sel4_img);
        _img5 = (ImageView) findViewById(R.id.sel5_img);
        _img6 = (ImageView) findViewById(R.id.sel6_img);
        _img7 = (ImageView) findViewById(R.id.sel7_img);
        // Registering the row containers makes the whole row the tap target; onClick recognises
        // each row by its container id.
        _sel1.setOnClickListener(this);
        _sel2.setOnClickListener(this);
        _sel3.setOnClickListener(this);
        _sel4.setOnClickListener(this);
        _sel5.setOnClickListener(this);
        _sel6.setOnClickListener(this);
        _sel7.setOnClickListener(this);
        // The sure button shares the same listener as the rows and is handled by its own case in
        // the switch.
        _sure = (Button)findViewById(R.id.sure);
        _sure.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Row cases change only exittime and the row visuals, so
     * tapping the same row twice leaves the same state, and only the sure case writes anything. An
     * id not listed in the switch matches no case and has no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each row case mirrors the restore branch for the same index in onCreate: row N sets
            // exittime to exittimes[N - 1] and selects row N.
            case R.id.sel1:
                // No local shadows the array in this method, so the plain name refers to the
                // field. Tapping the first row sets exittime to "10ms".
                exittime = exittimes[0];
                _tv1.setTextColor(getResources().getColor(R.color.szsc_select));
                _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _img1.setVisibility(View.VISIBLE);
                _img2.setVisibility(View.GONE);
                _img3.setVisibility(View.GONE);
                _img4.setVisibility(View.GONE);
                _img5.setVisibility(View.GONE);
                _img6.setVisibility(View.GONE);
                _img7.setVisibility(View.GONE);
                _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                break;
            // Second row: exittime becomes "30ms".
            case R.id.sel2:
                exittime = exittimes[1];
                _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv2.setTextColor(getResources().getColor(R.color.szsc_select));
                _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _img1.setVisibility(View.GONE);
                _img2.setVisibility(View.VISIBLE);
                _img3.setVisibility(View.GONE);
                _img4.setVisibility(View.GONE);
                _img5.setVisibility(View.GONE);
                _img6.setVisibility(View.GONE);
                _img7.setVisibility(View.GONE);
                _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                break;
            // Third row: exittime becomes "60ms".
            case R.id.sel3:
                exittime = exittimes[2];
                _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv3.setTextColor(getResources().getColor(R.color.szsc_select));
                _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _img1.setVisibility(View.GONE);
                _img2.setVisibility(View.GONE);
                _img3.setVisibility(View.VISIBLE);
                _img4.setVisibility(View.GONE);
                _img5.setVisibility(View.GONE);
                _img6.setVisibility(View.GONE);
                _img7.setVisibility(View.GONE);
                _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                break;
            // Fourth row: exittime becomes "2hs".
            case R.id.sel4:
                exittime = exittimes[3];
                _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv4.setTextColor(getResources().getColor(R.color.szsc_select));
                _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _img1.setVisibility(View.GONE);
                _img2.setVisibility(View.GONE);
                _img3.setVisibility(View.GONE);
                _img4.setVisibility(View.VISIBLE);
                _img5.setVisibility(View.GONE);
                _img6.setVisibility(View.GONE);
                _img7.setVisibility(View.GONE);
                _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                break;
            // Fifth row: exittime becomes "6hs".
            case R.id.sel5:
                exittime = exittimes[4];
                _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv5.setTextColor(getResources().getColor(R.color.szsc_select));
                _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _img1.setVisibility(View.GONE);
                _img2.setVisibility(View.GONE);
                _img3.setVisibility(View.GONE);
                _img4.setVisibility(View.GONE);
                _img5.setVisibility(View.VISIBLE);
                _img6.setVisibility(View.GONE);
                _img7.setVisibility(View.GONE);
                _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                break;
            // Sixth row: exittime becomes "12hs".
            case R.id.sel6:
                exittime = exittimes[5];
                _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv6.setTextColor(getResources().getColor(R.color.szsc_select));
                _tv7.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _img1.setVisibility(View.GONE);
                _img2.setVisibility(View.GONE);
                _img3.setVisibility(View.GONE);
                _img4.setVisibility(View.GONE);
                _img5.setVisibility(View.GONE);
                _img6.setVisibility(View.VISIBLE);
                _img7.setVisibility(View.GONE);
                _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                break;
            // Seventh row: exittime becomes "24hs", the last entry of the array.
            case R.id.sel7:
                exittime = exittimes[6];
                _tv1.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv2.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv3.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv4.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv5.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv6.setTextColor(getResources().getColor(R.color.szsc_unselect));
                _tv7.setTextColor(getResources().getColor(R.color.szsc_select));
                _img1.setVisibility(View.GONE);
                _img2.setVisibility(View.GONE);
                _img3.setVisibility(View.GONE);
                _img4.setVisibility(View.GONE);
                _img5.setVisibility(View.GONE);
                _img6.setVisibility(View.GONE);
                _img7.setVisibility(View.VISIBLE);
                _sel1.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel2.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel3.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel4.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel5.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel6.setBackgroundColor(getResources().getColor(R.color.szsc_bg_unselect));
                _sel7.setBackgroundColor(getResources().getColor(R.color.szsc_bg_select));
                break;
            // Saves and leaves. The preferences file name and the key must stay the same as those
            // read in onCreate, or the next visit would not find the saved value and would fall
            // back to the first row.
            case R.id.sure:
                SharedPreferences settings = getSharedPreferences("ydbs_login_time", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = settings.edit();
                // Writes whatever exittime holds at this moment: the restored value if no row was
                // tapped, otherwise the last tapped row. Example: stored "6hs", the user taps the
                // seventh row and presses sure, so "24hs" is written.
                edit.putString("exittime",exittime);
                // commit writes synchronously and returns only after the write, so the new value
                // is stored before the toast and finish below run.
                edit.commit();
                // Shown through the inherited showToast just before the screen closes.
                showToast("保存成功");
                // Returns to the previous screen without setting a result, so a caller that needs
                // the new value has to read the preference again.
                finish();
                break;
        }
    }
}
