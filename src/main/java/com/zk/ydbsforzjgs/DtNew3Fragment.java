/*
 * Builds a tabbed tax-service menu screen: a row of up to twelve tabs sits above a ViewPager. The
 * pager's pages are generated from the menu JSON in MyApplication.menu_dt, with a blank page at
 * each end. MyApplication.zhlx chooses between six personal tabs and twelve enterprise tabs, and
 * the menu code list that goes with them. Tapping a tab, or swiping to a page, highlights that
 * tab, moves the pager and scrolls the tab strip. Tapping a menu item stores its address and flags
 * in fields, then gets a ticket either from TokenUtil or from a password login whose reply arrives
 * in handleMessage. Each path ends by opening WebActivity or YzmrzNewActivity.
 */
package com.zk.ydbsforzjgs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.listener.ChangeTextSizeListener;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.ui.YzmrzNewActivity;
import com.zk.ydbsforzjgs.util.DmConstant;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the twelve tab containers. handleMessage receives login
 * replies through the Handler that byhLogin creates with this fragment as its callback.
 */
public class DtNew3Fragment extends BaseFragment implements View.OnClickListener {


    String mTitle = "Default";
    /**
     * Argument key read in onCreateView. When arguments exist, mTitle takes the stored value, or
     * null if the key is absent.
     */
    String TITLE = "title";


    /**
     * Pager pages in order: a blank layout_0, one layout_dt_add page per menu code, then another
     * blank layout_0. The list is replaced with a new one on every iniVariable call.
     */
    private ArrayList<View> mViews;


    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;

    private ViewPager mViewPager;


    /**
     * Pixel offset of the selected tab as returned by getCurrentCheckedRadioLeft. It is recomputed
     * at creation and after every tab click.
     */
    private float mCurrentCheckedRadioLeft;

    /**
     * Underline indicator for each tab. onClick makes exactly one of them VISIBLE.
     */
    private View _view1, _view2, _view3, _view4, _view5, _view6, _view7, _view8, _view9, _view10, _view11, _view12;

    private TextView _tv1, _tv2, _tv3, _tv4, _tv5, _tv6, _tv7, _tv8, _tv9, _tv10, _tv11, _tv12;

    /**
     * Tab containers ll1..ll12 plus sel_ll, the selected one. sel_ll starts as ll1 in
     * iniController and is read by getCurrentCheckedRadioLeft.
     */
    private LinearLayout radioGroup, ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll9, ll10, ll11, ll12, sel_ll;

    /**
     * Details of the last tapped menu item: the full address, its title, the SMBZ flag and the
     * MANUAL value. They are written in the item click handler and read later by the ticket
     * callback and by handleMessage, so a second tap before a reply arrives replaces what the
     * first reply uses.
     */
    private String url, title, smbz, bz;


    private View v;

    /**
     * Prompt dialog, created once on first need and reset before every reuse.
     */
    private UIDialog btnMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are optional; without them mTitle keeps "Default".
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }

        // Inflated with no parent; this view is what the fragment returns.
        v = inflater.inflate(R.layout.layout_test2, null);

        // iniController must run first, because iniListener and iniVariable use the pager, tabs
        // and labels it looks up.
        iniController();
        iniListener();

        iniVariable();

        // Page 1 is the first real menu page, since page 0 is blank padding. This matches the
        // starting selection sel_ll = ll1.
        _view1.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(1);
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

        // Installs a text-size listener that ignores changes; onDestroyView sets it back to null.
        MyApplication.bsListener = new ChangeTextSizeListener() {
            @Override
            public void onChange(boolean isBig) {
            }
        };

        return v;
    }

    /**
     * Rebuilds the tab labels, tab visibility and every pager page from MyApplication.menu_dt,
     * then installs a fresh adapter. It runs at creation and again from onResume when the
     * registration number changes.
     */
    private void iniVariable() {
        mViews = new ArrayList<View>();

        // "g" selects the six-tab personal layout. Any other value gives the twelve-tab layout
        // with its own menu code list.
        if (MyApplication.zhlx.equals("g")) {
            _tv1.setText("综合信息");
            _tv2.setText("发票使用");
            _tv3.setText("车购税");
            _tv4.setText("申报纳税");
            _tv5.setText("证明开具");
            _tv6.setText("退抵税");

            // Only six tabs are used in this mode, so tabs 7 to 12 are removed from the layout.
            ll7.setVisibility(View.GONE);
            ll8.setVisibility(View.GONE);
            ll9.setVisibility(View.GONE);
            ll10.setVisibility(View.GONE);
            ll11.setVisibility(View.GONE);
            ll12.setVisibility(View.GONE);

            // Leading blank page; it pushes menu i to page i + 1, so tab N maps to page N.
            mViews.add(getActivity().getLayoutInflater().inflate(R.layout.layout_0, null));
            try {
                // Expected shape: resultObj maps a menu code to groups, each group title maps to
                // items, and each item title maps to an object with SJ_DZ, SMBZ and MANUAL.
                JSONObject obj1 = new JSONObject(MyApplication.menu_dt);
                JSONObject obj = obj1.optJSONObject("resultObj");
                // A page is added for every menu code, even one missing from resultObj; it then
                // stays empty. This keeps page i + 1 tied to tab i + 1.
                for (int i = 0; i < DmConstant.GR_MENUS.length; i++) {
                    JSONObject menu = obj.optJSONObject(DmConstant.GR_MENUS[i]);
                    View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dt_add, null);
                    if (menu != null) {
                        Iterator<String> it = menu.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            JSONObject value = menu.optJSONObject(key);

                            // The separator, header and item rows of every group are appended in
                            // turn to the page's single ll container.
                            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);

                            // An 8-pixel separator comes before each group header, and 2-pixel
                            // lines come after the header and after each item.
                            View v1 = new View(getActivity());
                            v1.setBackgroundColor(getActivity().getResources().getColor(R.color.line));

                            ll.addView(v1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8));

                            TextView tv = new TextView(getActivity());
                            tv.setText(key);
                            tv.setTextSize(18);
                            tv.setTextColor(getActivity().getResources().getColor(R.color.dt_menu2));
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            params1.setMargins(20, 30, 20, 30);
                            ll.addView(tv, params1);

                            View v2 = new View(getActivity());
                            v2.setBackgroundColor(getActivity().getResources().getColor(R.color.line));
                            ll.addView(v2, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));

                            LinearLayout menu2 = new LinearLayout(getActivity());
                            menu2.setOrientation(LinearLayout.HORIZONTAL);

                            // Each key inside a group is one tappable item. Its value object
                            // supplies the address and flags that are read when it is clicked.
                            Iterator<String> it2 = value.keys();
                            while (it2.hasNext()) {
                                String key2 = it2.next();
                                final JSONObject value2 = value.optJSONObject(key2);

                                LinearLayout menu3 = new LinearLayout(getActivity());
                                menu3.setOrientation(LinearLayout.HORIZONTAL);
                                menu3.setGravity(Gravity.CENTER_VERTICAL);
                                final ImageView iv = new ImageView(getActivity());
                                // Each row's icon is whatever drawable Util.getRanDrawable returns
                                // at build time.
                                iv.setBackgroundDrawable(getActivity().getResources().getDrawable(Util.getRanDrawable()));
                                menu3.addView(iv, new LayoutParams(80, 80));

                                final TextView tv3 = new TextView(getActivity());
                                tv3.setText(key2);
                                tv3.setTextSize(15);

                                // The item's SJ_DZ address is kept in the text view's tag and read
                                // back on click.
                                tv3.setTag(value2.optString("SJ_DZ"));
                                final String key3 = key2;
                                tv3.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        smbz = value2.optString("SMBZ");
                                        bz = value2.optString("MANUAL");
                                        // An address starting with "https" is used as it is.
                                        // Anything else is treated as a path on the fixed site, so
                                        // "/a/b.html" becomes the site address followed by
                                        // "/a/b.html".
                                        if (("" + tv3.getTag()).startsWith("https")) {
                                            url = "" + tv3.getTag();
                                        } else {
                                            url = "https://etax.zhejiang.chinatax.gov.cn" + tv3.getTag();
                                        }
                                        title = key3;
                                        // In the personal layout every item goes through
                                        // getTicket.
                                        getTicket(url);
                                    }
                                });
                                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params2.setMargins(20, 0, 0, 0);
                                menu3.addView(tv3, params2);

                                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params3.setMargins(20, 30, 20, 30);
                                ll.addView(menu3, params3);

                                View v3 = new View(getActivity());
                                v3.setBackgroundColor(getActivity().getResources().getColor(R.color.line));
                                ll.addView(v3, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));
                            }
                        }
                    }
                    mViews.add(view);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Trailing blank page. With six personal menus the pages are numbered 0 to 7.
            mViews.add(getActivity().getLayoutInflater().inflate(R.layout.layout_0, null));
        } else {
            _tv1.setText("综合信息");
            _tv2.setText("发票使用");
            _tv3.setText("车购税");
            _tv4.setText("证明开具");
            _tv5.setText("行政许可");
            _tv6.setText("申报纳税");
            _tv7.setText("纳税信用");
            _tv8.setText("优惠减免");
            _tv9.setText("退抵税");
            _tv10.setText("涉税专业服务");
            _tv11.setText("核定管理");
            _tv12.setText("出口退税");

            // Tabs 6 to 12 are shown again explicitly. This undoes the hiding done by an earlier
            // personal-mode run, since iniVariable can run more than once.
            ll6.setVisibility(View.VISIBLE);
            ll7.setVisibility(View.VISIBLE);
            ll8.setVisibility(View.VISIBLE);
            ll9.setVisibility(View.VISIBLE);
            ll10.setVisibility(View.VISIBLE);
            ll11.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);

            mViews.add(getActivity().getLayoutInflater().inflate(R.layout.layout_0, null));
            try {
                JSONObject obj1 = new JSONObject(MyApplication.menu_dt);
                JSONObject obj = obj1.optJSONObject("resultObj");
                for (int i = 0; i < DmConstant.QY_MENUS.length; i++) {
                    JSONObject menu = obj.optJSONObject(DmConstant.QY_MENUS[i]);
                    View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dt_add, null);
                    if (menu != null) {
                        Iterator<String> it = menu.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // Same group layout as the personal branch, except that the thin
                            // separators are 1 pixel instead of 2.
                            JSONObject value = menu.optJSONObject(key);

                            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);

                            View v1 = new View(getActivity());
                            v1.setBackgroundColor(getActivity().getResources().getColor(R.color.line));

                            ll.addView(v1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8));

                            TextView tv = new TextView(getActivity());
                            tv.setText(key);
                            tv.setTextSize(18);
                            tv.setTextColor(getActivity().getResources().getColor(R.color.dt_menu2));
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            params1.setMargins(20, 30, 20, 30);
                            ll.addView(tv, params1);

                            View v2 = new View(getActivity());
                            v2.setBackgroundColor(getActivity().getResources().getColor(R.color.line));
                            ll.addView(v2, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

                            Iterator<String> it2 = value.keys();
                            while (it2.hasNext()) {
                                String key2 = it2.next();
                                final JSONObject value2 = value.optJSONObject(key2);

                                LinearLayout menu3 = new LinearLayout(getActivity());

                                menu3.setOrientation(LinearLayout.HORIZONTAL);
                                menu3.setGravity(Gravity.CENTER_VERTICAL);
                                final ImageView iv = new ImageView(getActivity());
                                iv.setBackgroundDrawable(getActivity().getResources().getDrawable(Util.getRanDrawable()));

                                menu3.addView(iv, new LayoutParams(80, 80));

                                final TextView tv3 = new TextView(getActivity());
                                tv3.setText(key2);
                                tv3.setTextSize(15);

                                tv3.setTag(value2.optString("SJ_DZ"));
                                final String key3 = key2;
                                tv3.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        smbz = value2.optString("SMBZ");
                                        bz = value2.optString("MANUAL");
                                        if (("" + tv3.getTag()).startsWith("https")) {
                                            url = "" + tv3.getTag();
                                        } else {
                                            url = "https://etax.zhejiang.chinatax.gov.cn" + tv3.getTag();
                                        }
                                        title = key3;
                                        // For jsdm "byh", the item opens after a password login
                                        // instead of a TokenUtil ticket. handleMessage later reads
                                        // the url, title and bz fields set just above.
                                        if (MyApplication.jsdm.equals("byh")) {
                                            byhLogin();
                                        } else {
                                            getTicket(url);
                                        }
                                    }
                                });
                                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params2.setMargins(20, 0, 0, 0);
                                menu3.addView(tv3, params2);

                                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params3.setMargins(20, 30, 20, 30);
                                ll.addView(menu3, params3);

                                View v3 = new View(getActivity());
                                v3.setBackgroundColor(getActivity().getResources().getColor(R.color.line));
                                ll.addView(v3, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                            }
                        }
                    }
                    mViews.add(view);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Trailing blank page. With twelve enterprise menus the pages are numbered 0 to 13.
            mViews.add(getActivity().getLayoutInflater().inflate(R.layout.layout_0, null));
        }
        // A new adapter is set each time, so the pager picks up the freshly built mViews list.
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * Registers a one-off callback on the TokenUtil singleton and then asks it for a ticket. The
     * callback reads smbz, title and bz from the fields when it fires, not when getTicket is
     * called.
     */
    private void getTicket(final String url1) {
        TokenUtil.getInstance().setTicketCBack(new TokenUtil.TicketCBack() {
            @Override
            public void getMsg(String msg) {
                // SMBZ "Y" together with a verified user, or any other SMBZ value, opens
                // WebActivity with the ticket merged into the address by Util.addTicket. SMBZ "Y"
                // without verification opens YzmrzNewActivity instead.
                if (smbz.equals("Y")) {
                    if (MyApplication.isSmrz) {
                        Intent it = new Intent();
                        it.setClass(getActivity(), WebActivity.class);
                        it.putExtra("title", title);
                        it.putExtra("url", Util.addTicket(url1, TokenUtil.getInstance().getTicket()));
                        it.putExtra("bz", bz);
                        startActivity(it);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("title", title);
                        // Here the address is passed unchanged and the ticket travels in its own
                        // "ticket" extra.
                        intent.putExtra("url", url1);
                        intent.putExtra("bz", bz);
                        intent.putExtra("ticket", TokenUtil.getInstance().getTicket());
                        intent.setClass(getActivity(), YzmrzNewActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent it = new Intent();
                    it.setClass(getActivity(), WebActivity.class);
                    it.putExtra("title", title);
                    it.putExtra("url", Util.addTicket(url1, TokenUtil.getInstance().getTicket()));
                    it.putExtra("bz", bz);
                    startActivity(it);
                }
            }
        }).requsetTicket();
    }

    /**
     * Serves the prebuilt views in mViews by position; nothing is inflated when a page is shown.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Compares by identity, because instantiateItem returns the page view itself as the
            // key.
            return arg0 == arg1;
        }

        /**
         * Removes the page from the pager only; the view stays in mViews and is added again when
         * needed.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }


        /**
         * Adds the stored view for this position and returns that view as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }


        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * Returns null, so the pager keeps no adapter state across restores.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    /**
     * Performs the password login used by jsdm "byh" accounts. It builds a JSON body, shows a
     * progress dialog, and sends the body with LoginRestLoader to the login endpoint. The reply is
     * handled in handleMessage under msg.what 7.
     */
    private void byhLogin() {
        JSONObject pswObj = new JSONObject();
        try {
            // Inner object holding a random 15-character num, MyApplication.mm and a timestamp. It
            // is only sent RSA-encrypted, as the password field.
            JSONObject pswtjSrc = new JSONObject();
            pswtjSrc.put("num", Util.getRandomString(15));
            pswtjSrc.put("username", MyApplication.mm);
            pswtjSrc.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));


            // The outer body draws its own random num and a fresh timestamp, separate from those
            // in the inner object.
            pswObj.put("num", Util.getRandomString(15));
            pswObj.put("service", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            pswObj.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            pswObj.put("username", MyApplication.sjh);
            // The password field is the inner JSON text encrypted with MyApplication.publickey by
            // RSANew.
            pswObj.put("password", RSANew.encryptByPublicKey(pswtjSrc.toString(), MyApplication.publickey));
            pswObj.put("loginType", "PWD");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress dialog stays up until handleMessage dismisses it.
        mProgress.progress("请稍等...", true);
        // The Handler uses this fragment as its callback, so replies reach handleMessage.
        handler = new Handler(this);
        // The second argument, "7", is the same code that handleMessage checks as msg.what == 7.
        new LoginRestLoader(handler).execute(
                new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do", "7", pswObj.toString()});
    }

    /**
     * Handles tab taps, both real ones and those triggered by the page listener. It records the
     * tab in sel_ll, makes only its indicator visible, shows page N for tab N, and then scrolls
     * the tab strip.
     */
    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
            // In every case the chosen indicator becomes VISIBLE and the other eleven INVISIBLE.
            // The page number equals the tab number because page 0 is blank.
            case R.id.ll1: {
                sel_ll = ll1;
                _view1.setVisibility(View.VISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.INVISIBLE);
                mViewPager.setCurrentItem(1);
            }
            break;

            case R.id.ll2: {
                sel_ll = ll2;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.VISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.INVISIBLE);
                mViewPager.setCurrentItem(2);
            }
            break;

            case R.id.ll3: {
                sel_ll = ll3;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.VISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.INVISIBLE);

                mViewPager.setCurrentItem(3);

            }
            break;

            case R.id.ll4: {
                sel_ll = ll4;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.VISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.INVISIBLE);

                mViewPager.setCurrentItem(4);

            }
            break;

            case R.id.ll5: {
                sel_ll = ll5;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.VISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.INVISIBLE);

                mViewPager.setCurrentItem(5);

            }
            break;

            case R.id.ll6: {
                sel_ll = ll6;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.VISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.INVISIBLE);

                mViewPager.setCurrentItem(6);

            }
            break;

            case R.id.ll7: {
                sel_ll = ll7;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.VISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.INVISIBLE);

                mViewPager.setCurrentItem(7);

            }
            break;

            case R.id.ll8: {
                sel_ll = ll8;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.VISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.INVISIBLE);

                mViewPager.setCurrentItem(8);

            }
            break;

            case R.id.ll9: {
                sel_ll = ll9;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.VISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.INVISIBLE);

                mViewPager.setCurrentItem(9);

            }
            break;

            case R.id.ll10: {
                sel_ll = ll10;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.VISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.INVISIBLE);

                mViewPager.setCurrentItem(10);

            }
            break;

            case R.id.ll11: {
                sel_ll = ll11;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.VISIBLE);
                _view12.setVisibility(View.INVISIBLE);

                mViewPager.setCurrentItem(11);

            }
            break;

            case R.id.ll12: {
                sel_ll = ll12;
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                _view5.setVisibility(View.INVISIBLE);
                _view6.setVisibility(View.INVISIBLE);
                _view7.setVisibility(View.INVISIBLE);
                _view8.setVisibility(View.INVISIBLE);
                _view9.setVisibility(View.INVISIBLE);
                _view10.setVisibility(View.INVISIBLE);
                _view11.setVisibility(View.INVISIBLE);
                _view12.setVisibility(View.VISIBLE);

                mViewPager.setCurrentItem(12);

            }
            break;
        }

        // Scrolls the strip to the selected tab's offset minus the rdo2 dimension; for example,
        // ll5 scrolls to rdo5 - rdo2. A tab with no mapping gets offset 0, which gives -rdo2.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        mHorizontalScrollView
                .smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);

    }

    /**
     * Maps sel_ll's id to its dimension resource, so ll1 gives rdo1 and ll12 gives rdo12.
     * Unmatched ids return 0.
     */
    private float getCurrentCheckedRadioLeft() {

        // In personal mode only ll1 to ll6 are matched; ll7 to ll12 fall through to 0.
        if (MyApplication.zhlx.equals("g")) {
            if (sel_ll.getId() == R.id.ll1) {
                return getResources().getDimension(R.dimen.rdo1);
            }

            if (sel_ll.getId() == R.id.ll2) {
                return getResources().getDimension(R.dimen.rdo2);
            }

            if (sel_ll.getId() == R.id.ll3) {
                return getResources().getDimension(R.dimen.rdo3);
            }

            if (sel_ll.getId() == R.id.ll4) {
                return getResources().getDimension(R.dimen.rdo4);
            }

            if (sel_ll.getId() == R.id.ll5) {
                return getResources().getDimension(R.dimen.rdo5);
            }

            if (sel_ll.getId() == R.id.ll6) {
                return getResources().getDimension(R.dimen.rdo6);
            }
        } else {
            if (sel_ll.getId() == R.id.ll1) {
                return getResources().getDimension(R.dimen.rdo1);
            }

            if (sel_ll.getId() == R.id.ll2) {
                return getResources().getDimension(R.dimen.rdo2);
            }

            if (sel_ll.getId() == R.id.ll3) {
                return getResources().getDimension(R.dimen.rdo3);
            }

            if (sel_ll.getId() == R.id.ll4) {
                return getResources().getDimension(R.dimen.rdo4);
            }

            if (sel_ll.getId() == R.id.ll5) {
                return getResources().getDimension(R.dimen.rdo5);
            }

            if (sel_ll.getId() == R.id.ll6) {
                return getResources().getDimension(R.dimen.rdo6);
            }

            if (sel_ll.getId() == R.id.ll7) {
                return getResources().getDimension(R.dimen.rdo7);
            }

            if (sel_ll.getId() == R.id.ll8) {
                return getResources().getDimension(R.dimen.rdo8);
            }

            if (sel_ll.getId() == R.id.ll9) {
                return getResources().getDimension(R.dimen.rdo9);
            }

            if (sel_ll.getId() == R.id.ll10) {
                return getResources().getDimension(R.dimen.rdo10);
            }

            if (sel_ll.getId() == R.id.ll11) {
                return getResources().getDimension(R.dimen.rdo11);
            }

            if (sel_ll.getId() == R.id.ll12) {
                return getResources().getDimension(R.dimen.rdo12);
            }
        }

        // Fallback when no tab id matched.
        return 0;
    }

    /**
     * The page listener keeps the tabs in step with swipes.
     */
    private void iniListener() {
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    /**
     * Looks up the tabs, labels, indicators, scroll strip and pager in the inflated view v. It
     * wires each tab to onClick and sets ll1 as the starting selection, so it must run after
     * inflation and before anything else reads these fields.
     */
    private void iniController() {

        radioGroup = (LinearLayout) v.findViewById(R.id.radioGroup);

        ll1 = (LinearLayout) v.findViewById(R.id.ll1);
        ll2 = (LinearLayout) v.findViewById(R.id.ll2);
        ll3 = (LinearLayout) v.findViewById(R.id.ll3);
        ll4 = (LinearLayout) v.findViewById(R.id.ll4);
        ll5 = (LinearLayout) v.findViewById(R.id.ll5);
        ll6 = (LinearLayout) v.findViewById(R.id.ll6);
        ll7 = (LinearLayout) v.findViewById(R.id.ll7);
        ll8 = (LinearLayout) v.findViewById(R.id.ll8);
        ll9 = (LinearLayout) v.findViewById(R.id.ll9);
        ll10 = (LinearLayout) v.findViewById(R.id.ll10);
        ll11 = (LinearLayout) v.findViewById(R.id.ll11);
        ll12 = (LinearLayout) v.findViewById(R.id.ll12);
        // Default selection. It lets getCurrentCheckedRadioLeft work before any tab is tapped.
        sel_ll = ll1;

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll7.setOnClickListener(this);
        ll8.setOnClickListener(this);
        ll9.setOnClickListener(this);
        ll10.setOnClickListener(this);
        ll11.setOnClickListener(this);
        ll12.setOnClickListener(this);

        _tv1 = (TextView) v.findViewById(R.id.tv1);
        _tv2 = (TextView) v.findViewById(R.id.tv2);
        _tv3 = (TextView) v.findViewById(R.id.tv3);
        _tv4 = (TextView) v.findViewById(R.id.tv4);
        _tv5 = (TextView) v.findViewById(R.id.tv5);
        _tv6 = (TextView) v.findViewById(R.id.tv6);

        _tv7 = (TextView) v.findViewById(R.id.tv7);
        _tv8 = (TextView) v.findViewById(R.id.tv8);
        _tv9 = (TextView) v.findViewById(R.id.tv9);
        _tv10 = (TextView) v.findViewById(R.id.tv10);
        _tv11 = (TextView) v.findViewById(R.id.tv11);
        _tv12 = (TextView) v.findViewById(R.id.tv12);

        // The indicator views; onCreateView shows _view1 and the rest start hidden.
        _view1 = (View) v.findViewById(R.id.view1);
        _view2 = (View) v.findViewById(R.id.view2);
        _view3 = (View) v.findViewById(R.id.view3);
        _view4 = (View) v.findViewById(R.id.view4);
        _view5 = (View) v.findViewById(R.id.view5);
        _view6 = (View) v.findViewById(R.id.view6);

        _view7 = (View) v.findViewById(R.id.view7);
        _view8 = (View) v.findViewById(R.id.view8);
        _view9 = (View) v.findViewById(R.id.view9);
        _view10 = (View) v.findViewById(R.id.view10);
        _view11 = (View) v.findViewById(R.id.view11);
        _view12 = (View) v.findViewById(R.id.view12);

        // Indicators 2 to 12 start GONE. The first tab click sets them INVISIBLE, which, unlike
        // GONE, keeps their layout space.
        _view2.setVisibility(View.GONE);
        _view3.setVisibility(View.GONE);
        _view4.setVisibility(View.GONE);
        _view5.setVisibility(View.GONE);
        _view6.setVisibility(View.GONE);

        _view7.setVisibility(View.GONE);
        _view8.setVisibility(View.GONE);
        _view9.setVisibility(View.GONE);
        _view10.setVisibility(View.GONE);
        _view11.setVisibility(View.GONE);
        _view12.setVisibility(View.GONE);

        mImageView = (ImageView) v.findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) v
                .findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) v.findViewById(R.id.pager);

    }

    /**
     * Turns page changes into tab clicks so that the header follows swipes.
     */
    private class MyPagerOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Selecting menu page N clicks tab N, which updates sel_ll and the indicator and scrolls
         * the strip; onClick then sets that same page again. The page numbers assume six personal
         * menus, with the trailing blank at 7, and twelve enterprise menus, with the trailing
         * blank at 13.
         */
        @Override
        public void onPageSelected(int arg0) {
            // 首尾两页为空白页，滑到时跳回相邻的菜单页
            if (MyApplication.zhlx.equals("g")) {
                if (arg0 == 0) {
                    mViewPager.setCurrentItem(1);

                } else if (arg0 == 1) {
                    ll1.performClick();

                } else if (arg0 == 2) {
                    ll2.performClick();
                } else if (arg0 == 3) {
                    ll3.performClick();
                } else if (arg0 == 4) {
                    ll4.performClick();
                } else if (arg0 == 5) {
                    ll5.performClick();
                } else if (arg0 == 6) {
                    ll6.performClick();
                } else if (arg0 == 7) {
                    // The trailing blank page in personal mode bounces back to the last menu page,
                    // 6.
                    mViewPager.setCurrentItem(6);
                }
            } else {
                if (arg0 == 0) {
                    mViewPager.setCurrentItem(1);

                } else if (arg0 == 1) {
                    ll1.performClick();

                } else if (arg0 == 2) {
                    ll2.performClick();
                } else if (arg0 == 3) {
                    ll3.performClick();
                } else if (arg0 == 4) {
                    ll4.performClick();
                } else if (arg0 == 5) {
                    ll5.performClick();
                } else if (arg0 == 6) {
                    ll6.performClick();
                } else if (arg0 == 7) {
                    ll7.performClick();
                } else if (arg0 == 8) {
                    ll8.performClick();
                } else if (arg0 == 9) {
                    ll9.performClick();
                } else if (arg0 == 10) {
                    ll10.performClick();
                } else if (arg0 == 11) {
                    ll11.performClick();
                } else if (arg0 == 12) {
                    ll12.performClick();
                } else if (arg0 == 13) {
                    // The trailing blank page in enterprise mode bounces back to the last menu
                    // page, 12.
                    mViewPager.setCurrentItem(12);
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the no-op text-size listener installed in onCreateView.
        MyApplication.bsListener = null;
    }

    @Override
    public void fetchData() {

    }

    /**
     * Handles login replies carrying arg1 == 1. Both what 1 and what 7 expect JSON in which
     * resultCode "000000" means success; any other code shows resultMsg as a toast. It always
     * returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            if (msg.what == 1) {//处理登录，获取ticket
                mProgress.dismiss();

                String result = msg.obj.toString();
                try {
                    JSONObject jObject = new JSONObject(result);
                    String resultCode = jObject.optString("resultCode");
                    if (resultCode.equals("000000")) {
                        String resultObj = jObject.optString("resultObj");
                        String temp_ticket = resultObj.split("[?]")[1];

                        // When Util.doSwjgdm() is true, the user is asked to reconfirm their
                        // registration instead of having the item opened. Confirming opens the
                        // registration page with the ticket appended after "?".
                        if (Util.doSwjgdm()) {
                            if (btnMenu == null) {
                                btnMenu = new UIDialog(getActivity());
                            }
                            btnMenu.reset();
                            btnMenu.setTitle("提示");
                            btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
                            btnMenu.addButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    btnMenu.dismiss();
                                    Intent it = new Intent();
                                    it.setClass(DtNew3Fragment.this.getActivity(), WebActivity.class);
                                    it.putExtra("title", "自然人登记");
                                    it.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?" + temp_ticket);
                                    startActivity(it);
                                }
                            });
                            btnMenu.show();
                        } else {
                            // Same routing as the getTicket callback, but using the ticket taken
                            // from this reply and the item fields stored at tap time.
                            if (smbz.equals("Y")) {
                                if (MyApplication.isSmrz) {
                                    Intent it = new Intent();
                                    it.setClass(getActivity(), WebActivity.class);
                                    it.putExtra("title", title);
                                    it.putExtra("url", Util.addTicket(url, temp_ticket));
                                    it.putExtra("bz", bz);
                                    startActivity(it);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", url);
                                    intent.putExtra("bz", bz);
                                    intent.putExtra("ticket", temp_ticket);
                                    intent.setClass(getActivity(), YzmrzNewActivity.class);
                                    startActivity(intent);
                                }

                            } else {
                                Intent it = new Intent();
                                it.setClass(getActivity(), WebActivity.class);
                                it.putExtra("title", title);
                                it.putExtra("url", Util.addTicket(url, temp_ticket));
                                it.putExtra("bz", bz);
                                startActivity(it);
                            }
                        }
                    } else {
                        String resultMsg = jObject.optString("resultMsg");
                        showToast(resultMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON produces a connection-failure toast.
                    showToast("服务器连接失败！");
                }
            }
            if (msg.what == 7) {//处理登录，获取ticket
                mProgress.dismiss();

                String result = msg.obj.toString();
                try {
                    JSONObject jObject = new JSONObject(result);
                    String resultCode = jObject.optString("resultCode");
                    if (resultCode.equals("000000")) {
                        // The reply carries a bare ticket, so "ticket=" is prefixed; resultObj
                        // "abc" becomes "ticket=abc", the same form as in the what 1 branch.
                        String temp_ticket = "ticket=" + jObject.optString("resultObj");

                        Intent it = new Intent();
                        it.setClass(getActivity(), WebActivity.class);
                        it.putExtra("title", title);
                        it.putExtra("url", Util.addTicket(url, temp_ticket));
                        it.putExtra("bz", bz);
                        startActivity(it);
                    } else {
                        String resultMsg = jObject.optString("resultMsg");
                        showToast(resultMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON produces a connection-failure toast.
                    showToast("连接服务器失败！");
                }
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When MyApplication.djxh differs from the copy in djxh_temp, the copy is updated and all
        // menus are rebuilt. This runs once per change.
        if (!MyApplication.djxh_temp.equals(MyApplication.djxh)) {//djxh切换时，进行相应处理
            MyApplication.djxh_temp = MyApplication.djxh;
            iniVariable();
            // Returns to the first menu page after the rebuild, because the new adapter's pages
            // replace the old ones.
            mViewPager.setCurrentItem(1);
        }
    }
}
