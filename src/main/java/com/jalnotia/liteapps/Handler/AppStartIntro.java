/*
 * Shows a three-slide introduction built with the AppIntro library, each slide having a title,
 * description, image and background colour, and closes the activity when the user skips or
 * finishes it.
 */
package com.jalnotia.liteapps.Handler;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalnotia.liteapps.R;
import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

public class AppStartIntro extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The base activity setup runs before any slide is added.
        super.onCreate(savedInstanceState);

        SliderPage sliderPage = new SliderPage();
        sliderPage.setTitle("What are Lite Apps?");
        sliderPage.setDescription("Lite App/Instant App just like apps run without installing by using web.");
        sliderPage.setImageDrawable(R.drawable.appintro);
        sliderPage.setBgColor(Color.parseColor("#D81B60"));
        // Slides appear in the order they are added, so this one is shown first.
        addSlide(AppIntroFragment.newInstance(sliderPage));

        SliderPage sliderPage2 = new SliderPage();
        sliderPage2.setTitle("Lite apps : Storage Free Apps");
        sliderPage2.setDescription("Android apps takes lot of storage in your mobile phone after installation app, But by using this app you can save phone storage.");
        sliderPage2.setImageDrawable(R.drawable.storage);
        sliderPage2.setBgColor(Color.parseColor("#FFA000"));
        // Second slide, shown after the first.
        addSlide(AppIntroFragment.newInstance(sliderPage2));

        SliderPage sliderPage3 = new SliderPage();
        sliderPage3.setTitle("Battery Consumption");
        sliderPage3.setDescription("Many android apps drain your mobile battery due to Background services. By this app you can save your battery life. Replace apps with lite apps and save your battery 2 or more days.");
        sliderPage3.setImageDrawable(R.drawable.battery);
        sliderPage3.setBgColor(Color.parseColor("#13c8b1"));
        // Third and last slide, after which the library offers the done action.
        addSlide(AppIntroFragment.newInstance(sliderPage3));
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Finishing returns the user to the screen below this one in the back stack.
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Done closes the intro the same way skip does.
        finish();
    }


}
