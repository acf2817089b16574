/*
 * Runs the main screen of the wallpaper app: a full-screen activity with a tab bar over a pager of
 * photo list pages, a navigation drawer with menu entries, and a banner ad. onCreate sets the
 * layout, binds the views, sets up the toolbar and drawer toggle, and then builds the pages from
 * the database photo list and the offline photo list. The tab bar is shown only when both lists
 * have photos. Every page change requests a popup ad. Back closes an open drawer first; otherwise
 * it either finishes or shows a rating dialog, depending on two stored preference flags.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.NeverRateAppListener;
import angtrim.com.fivestarslibrary.NotNowListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.ads.AdsManager;
import com.belnevio.sakurashinobi.wallpaper.ads.callback.PopupAdsListener;
import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.ui.adapter.MainPagerAdapter;
import com.belnevio.sakurashinobi.wallpaper.ui.fragment.BaseFragment;
import com.belnevio.sakurashinobi.wallpaper.ui.fragment.OfflineListFragment;
import com.belnevio.sakurashinobi.wallpaper.ui.fragment.OnlineListFragment;
import com.belnevio.sakurashinobi.wallpaper.util.Constants;
import com.belnevio.sakurashinobi.wallpaper.util.FileUtil;
import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;
import com.belnevio.sakurashinobi.wallpaper.util.MenuUtil;
import com.belnevio.sakurashinobi.wallpaper.util.SharedPreferenceFactory;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private final String TAG=getClass().getSimpleName();

    // Views below are bound by MainActivity$$ViewBinder
    SmartTabLayout mTabBar;

    ViewPager mPager;

    DrawerLayout mDrawer;

    TextView tvVersion;

    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Set to this in onCreate; the menu handlers pass it to MenuUtil.
     */
    private Context mContext;
    /**
     * Reads mDrawer, so it must run after ButterKnife.bind, as onCreate does.
     */
    protected void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The same string resource is used for both the open and the close description.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The footer is looked up by id on each event, hidden while the drawer is open and
                // shown again when it closes.
                MainActivity.this.findViewById(R.id.footer).setVisibility(View.GONE);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                MainActivity.this.findViewById(R.id.footer).setVisibility(View.VISIBLE);

            }
        };
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawer.addDrawerListener(actionBarDrawerToggle);
        // syncState matches the toolbar's drawer indicator to whether the drawer is currently
        // open.
        actionBarDrawerToggle.syncState();
    }


    /**
     * This and the five handlers below are called by the binder's click listeners, and each one
     * forwards to the MenuUtil singleton with this activity as context.
     */
    public void onMenuShareClicked() {
        MenuUtil.getInstance(mContext).share();
    }

    public void onMenuRateClicked() {
        MenuUtil.getInstance(mContext).rate();
    }

    public void onMenuPolicyClicked() {
        MenuUtil.getInstance(mContext).privatePolicy();
    }

    public void onMenuMoreAppClicked() {
        MenuUtil.getInstance(mContext).moreapp();
    }

    public void onBtnFbClicked() {
        MenuUtil.getInstance(mContext).fb();
    }

    public void onBtnShopClicked() {
        MenuUtil.getInstance(mContext).shopping();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The fullscreen flag is set before setContentView, so the layout is first shown without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Binding has to follow setContentView, because the binder looks every id up in the
        // inflated layout.
        ButterKnife.bind(this);
        setupToolbar();
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));

        ImageView logo = findViewById(R.id.logo);
        Glide.with(this).load(R.drawable.logo).into(logo);
        ArrayList<BaseFragment> pages = new ArrayList<>();
        ArrayList<Photo> photos = DBFactory.getInstance().getPhotoList();
        ArrayList<Photo> offlineList = FileUtil.getInstance(this).getOfflinePhotos();

        // Hides the tab bar when either list is null or empty. For example, 3 offline photos and 0
        // online photos give one offline page and no tab bar.
        if(offlineList == null || offlineList.size()==0 ||photos==null||photos.size()==0)
        {
            mTabBar.setVisibility(View.GONE);
        }
        // The offline page is added first, so when both lists have photos the offline tab has
        // index 0 and the online tab has index 1.
        if(offlineList != null && offlineList.size() > 0){
            pages.add(new OfflineListFragment(getString(R.string.offline)));
        }
        if(photos !=null && photos.size() > 0){
            pages.add(new OnlineListFragment(getString(R.string.online)));
        }
        String fb_url = getString(R.string.community);
        LogDebug.d(TAG, "fb_url: " + fb_url);
        // The community button is shown only when the string is non-empty and contains "http"; an
        // empty string or a plain name hides it.
        if(fb_url!=null && fb_url.length()>0 && fb_url.contains("http")){
            findViewById(R.id.btn_fb).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.btn_fb).setVisibility(View.GONE);
        }
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package; flags 0 request no extra package details, only the
            // basic fields such as versionName.
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
         tvVersion.setText(getString(R.string.version) + " " + versionName);
        LogDebug.i(TAG,"tabsize-: "+pages.size());
        // The adapter gets the pages in the order they were added; the list is empty when neither
        // source has photos.
        mPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), pages));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A popup ad is requested on every page selection; both callbacks are empty, so
                // the pager does nothing different when the ad fails or closes.
                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnShowFail() {

                    }

                    @Override
                    public void OnClose() {

                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attached after the adapter is set, so the tab bar can build its tabs from the pager's
        // pages.
        mTabBar.setViewPager(mPager);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press: it is closed and the activity stays.
        if (mDrawer.isDrawerOpen(Gravity.START))
            mDrawer.closeDrawer(Gravity.START);
        else {
            // Finishes at once when the never-show flag is set or the FIRST_LAUNCH flag is true;
            // only when both flags are false does the rating dialog appear.
            if(SharedPreferenceFactory.getInstance().getBoolean(Constants.PREF_NEVER_SHOW_RATE_APP, false)){
                this.finish();
            }else if (SharedPreferenceFactory.getInstance().getBoolean(Constants.FIRST_LAUNCH, false)) {
                this.finish();
            } else {
                // The review, negative review and never-rate listeners all set
                // PREF_NEVER_SHOW_RATE_APP, so after any of them the next back press finishes
                // directly; they do not finish the activity themselves.
                FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, getResources().getString(R.string.email));
                fiveStarsDialog.setRateText(getResources().getString(R.string.rate_dialog_content))
                        .setTitle(getResources().getString(R.string.rate_dialog_title))
                        .setForceMode(true)
                        .setStarColor(Color.parseColor("#FFD600"))
                        .setReviewListener(new ReviewListener() {
                            @Override
                            public void onReview(int i) {
                                LogDebug.i(TAG, "onReview");
                                SharedPreferenceFactory.getInstance().putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP,true);
                            }

                        })
                        .setNegativeReviewListener(new NegativeReviewListener() {
                            @Override
                            public void onNegativeReview(int i) {
                                LogDebug.i(TAG, "onNegativeReview");
                                SharedPreferenceFactory.getInstance().putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP,true);

                            }
                        })
                        .setNeverRateAppListener(new NeverRateAppListener() {
                            @Override
                            public void OnNeverRateApp() {
                                SharedPreferenceFactory.getInstance().putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP,true);
                                LogDebug.i(TAG, "setNeverRateAppListener");
                            }
                        })
                        .setNotNowListener(new NotNowListener() {
                            @Override
                            public void OnNotNowReview() {
                                // "Not now" finishes the activity but leaves the flag unset, so
                                // the dialog appears again on a later back press.
                                MainActivity.this.finish();
                            }
                        }).setUpperBound(4)
                        .showAfter(0);
            }
        }
    }
}
