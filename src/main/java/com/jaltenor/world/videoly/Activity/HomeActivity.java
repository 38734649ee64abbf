/*
 * Hosts the main screen: a toolbar with a navigation drawer, a fragment container and a three-tab
 * bottom bar. Tab selection creates a new fragment for the chosen tab and replaces the container's
 * content, starting on the home tab. Drawer items close the drawer and then launch CatListActivity
 * in a given mode, CatActivity, or an external share or view intent, all through AdHelper so each
 * counts toward the interstitial counter. Back, whether a key or a call to onBackPressed, opens an
 * exit dialog instead of leaving at once. Write-storage permission is requested at start if it is
 * missing.
 */
package com.jaltenor.world.videoly.Activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.eightbitlab.bottomnavigationbar.BottomNavigationBar;
import com.eightbitlab.bottomnavigationbar.BottomBarItem;
import com.jaltenor.world.videoly.AdHelper;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.fragment.HomeFragment;
import com.jaltenor.world.videoly.fragment.PopularFragment;
import com.jaltenor.world.videoly.fragment.SettingFragment;
import com.jaltenor.world.videoly.utility.VideoPreferences;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private ActionBarDrawerToggle drawerToggle;

    public HomeActivity() {
    }

    /**
     * Returns false and does nothing for a null fragment; otherwise replaces the container's
     * content, so no earlier tab fragment is kept on a back stack.
     */
    private boolean showFragment(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        return true;
    }

    /**
     * Both permission callbacks are empty, so granting or denying storage changes nothing on this
     * screen.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Positions 0 to 2 map to the three tabs added below.
     */
    public void selectTab(int position) {
        // Stays null for any position other than 0, 1 or 2, which makes showFragment a no-op.
        Fragment fragment = null;
        if (position == 0) {
            fragment = new HomeFragment();
        } else if (position == 1) {
            fragment = new PopularFragment();
        } else if (position == 2) {
            fragment = new SettingFragment();
        }
        showFragment(fragment);
    }

    /**
     * Answering "Yes" calls finishAffinity, which finishes this activity and those below it in the
     * same task; "No" only closes the dialog.
     */
    public void onBackPressed() {
        new AlertDialog.Builder(this).setMessage("Do you want to Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HomeActivity.this.finishAffinity();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // The toggle links the drawer to the toolbar's navigation button; it has to be registered
        // as a drawer listener to follow the drawer's open and close.
        drawerToggle = new ActionBarDrawerToggle(this, (DrawerLayout) findViewById(R.id.drawer_layout), (Toolbar) findViewById(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).addDrawerListener(drawerToggle);
        // Brings the toggle's icon into line with the drawer's current state.
        drawerToggle.syncState();
        AdHelper.loadInterstitialAd(this);

        // The stored ad flag is read here but its return value is not used.
        VideoPreferences.getAdShow(this);
        // Opens on the home fragment, matching tab position 0.
        showFragment(new HomeFragment());
        BottomNavigationBar bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_bar);
        BottomBarItem homeTab = new BottomBarItem(R.drawable.myhome, R.string.home);
        BottomBarItem popularTab = new BottomBarItem(R.drawable.ic_popular, R.string.pop);
        BottomBarItem myTab = new BottomBarItem(R.drawable.mypeople, R.string.my);
        // The order of addTab sets the positions that onSelect passes to selectTab: home 0,
        // popular 1, mine 2.
        bottomNavigationBar.addTab(homeTab);
        bottomNavigationBar.addTab(popularTab);
        bottomNavigationBar.addTab(myTab);
        bottomNavigationBar.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            public void onSelect(int position) {
                HomeActivity.this.selectTab(position);
            }
        });
        // Request code 300 identifies this request when the result comes back through
        // EasyPermissions.
        if (!EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            EasyPermissions.requestPermissions(this, getString(R.string.write_file), 300, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        ((LinearLayout) findViewById(R.id.llVideoCategory)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((DrawerLayout) HomeActivity.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                // Every drawer action closes the drawer first and then starts its target through
                // AdHelper, so each one increments the shared ad counter.
                AdHelper.startActivityWithAd(HomeActivity.this, new Intent(HomeActivity.this, CatActivity.class));
            }
        });
        ((LinearLayout) findViewById(R.id.llPopularVideo)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((DrawerLayout) HomeActivity.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                Intent i = new Intent(HomeActivity.this, CatListActivity.class);
                // CatListActivity uses "sort" to pick the filter and "cat" to pick the title, so
                // both are set to the same code here.
                i.putExtra("sort", "pop");
                i.putExtra("cat", "pop");
                AdHelper.startActivityWithAd(HomeActivity.this, i);
            }
        });
        ((LinearLayout) findViewById(R.id.llDownloadVideo)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((DrawerLayout) HomeActivity.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                Intent i = new Intent(HomeActivity.this, CatListActivity.class);
                i.putExtra("sort", "down");
                i.putExtra("cat", "down");
                AdHelper.startActivityWithAd(HomeActivity.this, i);
            }
        });
        ((LinearLayout) findViewById(R.id.llLiked)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((DrawerLayout) HomeActivity.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                Intent i = new Intent(HomeActivity.this, CatListActivity.class);
                i.putExtra("sort", "like");
                i.putExtra("cat", "like");
                AdHelper.startActivityWithAd(HomeActivity.this, i);
            }
        });
        ((LinearLayout) findViewById(R.id.llShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((DrawerLayout) HomeActivity.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                // The shared text is the app's store listing address built from the running
                // package name.
                sendIntent.putExtra("android.intent.extra.TEXT", " https://play.google.com/store/apps/details?id=" + HomeActivity.this.getPackageName());
                sendIntent.setType("text/plain");
                // The share intent goes straight to startActivity through AdHelper, without a
                // chooser.
                AdHelper.startActivityWithAd(HomeActivity.this, sendIntent);
            }
        });
        ((LinearLayout) findViewById(R.id.llRate)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((DrawerLayout) HomeActivity.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                // The store app's market link is tried first; if starting it throws
                // ActivityNotFoundException during this call, the same listing opens by its web
                // address.
                try {
                    AdHelper.startActivityWithAd(HomeActivity.this, new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.jaltenor.world.videoly")));
                } catch (ActivityNotFoundException e) {
                    AdHelper.startActivityWithAd(HomeActivity.this, new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.jaltenor.world.videoly")));
                }
            }
        });
        ((LinearLayout) findViewById(R.id.llMoreapps)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((DrawerLayout) HomeActivity.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                AdHelper.startActivityWithAd(HomeActivity.this, new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
            }
        });
        ((LinearLayout) findViewById(R.id.llPrivacy)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((DrawerLayout) HomeActivity.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                AdHelper.startActivityWithAd(HomeActivity.this, new Intent("android.intent.action.VIEW", Uri.parse("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit")));
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the exit dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        onBackPressed();
        return true;
    }


    /**
     * The framework result is passed on first, then handed to EasyPermissions.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so EasyPermissions can call the permission callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
