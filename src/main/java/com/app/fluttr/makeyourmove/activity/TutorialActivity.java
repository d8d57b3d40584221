/*
 * Runs a four-page swipeable tutorial and handles back navigation inside it. onCreate inflates the
 * layout, finds the pager in init and then fills it through CommonPagerAdapter. init must run
 * first because setupViewPager uses the pager it looks up. Back steps one page back until the
 * first page. On the first page it takes two presses within two seconds to close the whole task.
 */
package com.app.fluttr.makeyourmove.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.CommonPagerAdapter;
import com.app.fluttr.makeyourmove.fragment.TutorialFragmentFour;
import com.app.fluttr.makeyourmove.fragment.TutorialFragmentOne;
import com.app.fluttr.makeyourmove.fragment.TutorialFragmentThree;
import com.app.fluttr.makeyourmove.fragment.TutorialFragmentTwo;

import java.util.ArrayList;

public class TutorialActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * The first back press on the first page sets this, and a delayed task clears it two seconds
     * later. While it is true, another back press exits.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        init();
        setupViewPager();
    }

    @Override
    public void init() {
        viewPager = findViewById(R.id.vpTutorial);
    }

    private void setupViewPager() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new TutorialFragmentOne());
        fragmentList.add(new TutorialFragmentTwo());
        fragmentList.add(new TutorialFragmentThree());
        fragmentList.add(new TutorialFragmentFour());
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // The limit is 6 but there are only four pages, so every page stays created while the
        // pager is shown.
        viewPager.setOffscreenPageLimit(6);
    }

    /**
     * Public so that tutorial pages can move the pager forward. ViewPager clamps an index past the
     * last page, so calling this on the last page leaves it in place.
     */
    public void setNextPage() {
        int page = viewPager.getCurrentItem();
        viewPager.setCurrentItem(page + 1);
    }

    private void setPreviousPage() {
        int page = viewPager.getCurrentItem();
        viewPager.setCurrentItem(page - 1);
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() > 0) {
            setPreviousPage();
        } else {
            if (flag) {
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                finishAffinity();
            } else {
                flag = true;
                Toast.makeText(this, R.string.exit_message, Toast.LENGTH_SHORT).show();
                // The Handler is created on the main thread, so the reset of flag also runs there.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        flag = false;
                    }
                }, 2000);
            }
        }
    }
}
