/*
 * Builds three help pages from the drawables intro_1, intro_2 and intro_3, in that order, and
 * hands them to IntroPagerAdapter as the ViewPager's content. Back is overridden to start
 * Home_Activity and then finish, rather than just closing, so leaving the help always lands on a
 * new home screen.
 */
package com.dorronor.storysaver.My_Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.IntroPagerAdapter;

import com.dorronor.storysaver.My_Model.ScreenItem;
import com.dorronor.storysaver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Help pages, one image a page. Home_Activity finishes itself when it opens this screen, so back
 * starts it again.
 */
public class Intro_Activity extends AppCompatActivity {
    public ViewPager viewPager;
    public IntroPagerAdapter adapter;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Home_Activity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // The list order is the page order.
        List<ScreenItem> items = new ArrayList<>();
        items.add(new ScreenItem(R.drawable.intro_1));
        items.add(new ScreenItem(R.drawable.intro_2));
        items.add(new ScreenItem(R.drawable.intro_3));

        viewPager = findViewById(R.id.viewPager);
        adapter = new IntroPagerAdapter(this, items);
        viewPager.setAdapter(adapter);
    }
}
