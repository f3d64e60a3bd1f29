package com.jalnotia.liteapps.Activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnotia.liteapps.Fragment.GameFragment;
import com.jalnotia.liteapps.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One GameFragment tab per game category found in the games JSON that MainActivity caches under
 * "GAMES_DATA_JSON_VALUE".
 */
@SuppressWarnings({"deprecation"})
public class OnlineGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_game);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewPager viewPager = findViewById(R.id.gameViewPager);
        TabLayout tabLayout = findViewById(R.id.gameTabs);
        viewPager.setAdapter(new GamePagerAdapter(getSupportFragmentManager(), readCategories()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The distinct first English category of each game, in feed order. GameFragment lists a game
     * under its first category only, so these are exactly the tabs that can have games. A parse
     * error keeps the categories read before it; an empty cache gives none.
     */
    private List<String> readCategories() {
        List<String> categories = new ArrayList<>();
        try {
            String json = PreferenceManager.getDefaultSharedPreferences(this).getString("GAMES_DATA_JSON_VALUE", "");
            JSONArray games = new JSONObject(json).getJSONArray("games");
            for (int i = 0; i < games.length(); i++) {
                String category = games.getJSONObject(i).getJSONObject("categories").getJSONArray("en").getString(0);
                if (!categories.contains(category)) {
                    categories.add(category);
                }
            }
        } catch (Exception e) {
            Log.d("JSON Exception1", e.toString());
        }
        return categories;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page i is a GameFragment with "tab_name" = categories[i], titled with the same category.
     */
    private static class GamePagerAdapter extends FragmentStatePagerAdapter {
        private final List<String> categories;

        GamePagerAdapter(FragmentManager manager, List<String> categories) {
            super(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            GameFragment fragment = new GameFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tab_name", categories.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position);
        }
    }
}
